package speech

import android.content.Context

/**
 * Gives activities their base context. The app keeps no language setting of its own, so the
 * context keeps the system's locale.
 */
object LocaleContextHelper {
    fun wrap(context: Context?): Context = context!!
}
