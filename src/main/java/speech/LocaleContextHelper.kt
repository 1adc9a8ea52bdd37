package speech

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * The locale the app's screens use, the first of the device's locales, and the context that
 * resolves resources with it.
 */
object LocaleContextHelper {
    fun getLocale(configuration: Configuration): Locale = configuration.locales[0]

    fun wrap(context: Context?): Context {
        val configuration = Configuration(context!!.resources.configuration)
        configuration.setLocale(getLocale(configuration))
        return context.createConfigurationContext(configuration)
    }
}
