/*
 * A group of markers filled from a list of locations; it reports its size and is removed with a
 * single call.
 */
package app.map.mapbox;

import com.mibelio.litchipilot.data.defs.LCLocation;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MarkerGroup {

    void addMarkers(@NotNull List<LCLocation> locations);
    int getSize();
    void remove();
}
