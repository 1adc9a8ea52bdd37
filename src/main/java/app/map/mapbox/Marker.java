/*
 * Describes one map marker: its position, heading, alpha and icon can be set, and it reports
 * radius, color, index, order, visibility, flatness, draggability and whether its info window is
 * shown. DefaultImpls.setIcon fills in default icon arguments from a mask.
 */
package app.map.mapbox;

import android.graphics.Bitmap;

import com.mibelio.litchipilot.data.defs.LCLocation;

import org.jetbrains.annotations.NotNull;

public interface Marker {

    double getRadius();
    boolean isDraggable();
    void setPosition(@NotNull LCLocation position);
    @NotNull
    LCLocation getPosition();
    boolean isFlat();
    void setIcon(@NotNull Bitmap icon, int size, boolean canDrag, double anchorX, double anchorY, boolean flat);
    void setAlpha(double alpha);
    void remove();
    double getAlpha();
    boolean isInfoWindowShown();
    int getColor();
    int getIndex();
    int getOrder();
    double getHeading();
    void setHeading(double heading);
    boolean isVisible();

    final class DefaultImpls {
        /**
         * Bits 2, 4, 8, 0x10 and 0x20 replace size, canDrag, anchorX, anchorY and flat with 0,
         * false, 0.0, 0.0 and false. For example, mask 0x18 keeps size and canDrag but zeroes both
         * anchors. A non-null o throws UnsupportedOperationException.
         */
        public static void setIcon(Marker marker, Bitmap icon, int size, boolean canDrag
                , double anchorX, double anchorY, boolean flat, int mask, Object o) {
            if (o != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setIcon");
            }
            marker.setIcon(icon, (mask & 2) != 0 ? 0 : size, (mask & 4) != 0 ? false : canDrag,
                    (mask & 8) != 0 ? 0.0D : anchorX,
                    (mask & 0x10) != 0 ? 0.0D : anchorY,
                    (mask & 0x20) != 0 ? false : flat);
        }
    }
}
