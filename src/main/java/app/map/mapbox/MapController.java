/*
 * Declares the map operations the app uses: markers and marker groups, camera state and visible
 * bounds, bearing, map type, reset, and conversion between screen points and locations. Default
 * arguments are carried by DefaultImpls, whose static methods take the controller plus a mask and
 * forward to the matching interface method with the masked parameters replaced by defaults. The
 * one-argument setMapType routes through that helper, so implementers only supply the two-argument
 * form. Each helper rejects a non-null final argument.
 */
package app.map.mapbox;

import com.mibelio.litchipilot.data.defs.LCMapType;
import com.mibelio.litchipilot.data.defs.LCLocation;

import geometry.Vector2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MapController {


    @NotNull
    Marker addMarker(@NotNull MarkerOptions options);
    void setVisibleRegion(@NotNull LCMapCameraBounds bounds, boolean animated);
    @NotNull
    MarkerGroup createMarkerGroup(@NotNull PolylineOptions options);
    void setBearing(double bearing);
    @NotNull
    LCLocation toLatLng(@NotNull Vector2 $this$toLatLng);
    void reset();
    void removeMarkerGroup(@NotNull MarkerGroup markerGroup);
    @NotNull
    LCMapCameraState getCameraState();
    /**
     * A null animationDuration is what DefaultImpls passes when mask bit 4 is set.
     */
    void moveCameraToLocations(@NotNull List<LCLocation> locations, @NotNull List<Integer> offset, @Nullable Double animationDuration);
    void centerTarget(@NotNull Marker marker, @Nullable Double bearing, boolean fullZoom);
    @NotNull
    LCMapCameraBounds getVisibleRegion();
    @NotNull
    Vector2 toScreenPoint(@NotNull LCLocation $this$toScreenPoint);
    void setCameraState(@NotNull LCMapCameraState cameraState, boolean animated);
    void removeMarker(@NotNull Marker marker);

    void setMapType(@NotNull LCMapType mapType, @Nullable Function0<Unit> onMapTypeSet);

    default void setMapType(@NotNull LCMapType mapType) {
        // Mask 2 marks the callback, so the helper passes null for onMapTypeSet; the final null is
        // o, which must be null or the helper throws.
        DefaultImpls.setMapType(this, mapType, null, 2, null);
    }

    /**
     * Static helpers that supply default arguments. A set bit in mask replaces the parameter at
     * that position, counted from zero at the first argument after the controller, with its
     * default. Example: mask 6 on centerTarget sends bearing as null and fullZoom as false.
     */
    final class DefaultImpls {
        public static void centerTarget(MapController controller , Marker marker , Double bearing,boolean fullZoom, int mask, Object o) {
            // A non-null o is always rejected with UnsupportedOperationException, so callers must
            // pass null here.
            if (o != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: centerTarget");
            }
            // Bit 2 picks a null bearing; bit 4 sends false for fullZoom.
            controller.centerTarget(marker, (mask & 2) != 0 ? null : bearing,
                    (mask & 4) != 0 ? false : fullZoom);
        }

        /**
         * Only bit 4 is read, and it replaces duration with null; locations and offset always pass
         * through unchanged. For example, mask 4 moves the camera with a null duration.
         */
        public static void moveCameraToLocations(MapController controller
                , List<LCLocation> locations, List<Integer> offset, Double duration, int mask, Object o) {
            if (o != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: moveCameraToLocations");
            }
            controller.moveCameraToLocations(locations, offset,
                    (mask & 4) != 0 ? null : duration);
        }

        /**
         * Only bit 2 is read, and it sends animated as false; cameraState always passes through.
         */
        public static void setCameraState(MapController controller, LCMapCameraState cameraState, boolean animated, int mask, Object o) {
            if (o != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setCameraState");
            }
            controller.setCameraState(cameraState,
                    (mask & 2) != 0 ? false : animated);
        }

        /**
         * Bit 2 replaces callback with null; the single-argument setMapType passes exactly mask 2.
         */
        public static void setMapType(MapController controller, LCMapType mapType, Function0<Unit> callback, int mask, Object o) {
            if (o != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setMapType");
            }
            controller.setMapType(mapType,
                    (mask & 2) != 0 ? null : callback);
        }

        /**
         * Only bit 2 is read, and it sends animated as false; bounds always pass through.
         */
        public static void setVisibleRegion(MapController controller, LCMapCameraBounds bounds, boolean animated, int mask, Object o) {
            if (o != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setVisibleRegion");
            }
            controller.setVisibleRegion(bounds,
                    (mask & 2) != 0 ? false : animated);
        }
    }
}
