/*
 * Holds a marker image, given as a bitmap or a drawable resource, with display values such as
 * rotation, distance and selection.
 */
package app.map.mapbox

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import java.util.UUID

data class BitmapDescriptor(
    @DrawableRes val resourceId: Int? = null,
    val bitmap: Bitmap? = null,
    val markerIndex: Int = 0,
    val highlightOverlay: Boolean = false,
    val rotation: Double = 0.0,
    val distance: Double = 0.0,
    val selected: Boolean = false,
) {
    /**
     * Uses bitmap first, else converts the resourceId drawable, so a descriptor with both null
     * throws here.
     */
    fun resolveBitmap(context: Context): Bitmap {
        return bitmap ?: AppCompatResources.getDrawable(
            context, resourceId!!
        )!!.toBitmap()
    }

    fun idString(): String {
        // Without a resourceId, every call returns a new random UUID.
        return resourceId?.toString() ?: UUID.randomUUID().toString()
    }
}
