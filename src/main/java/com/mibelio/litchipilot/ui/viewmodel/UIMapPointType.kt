package com.mibelio.litchipilot.ui.viewmodel

/**
 * Kinds of mission point on the map; a distance overlay is the label of a leg's length.
 */
enum class UIMapPointType {
    Waypoint,
    Helix,
    POI,
    DistanceOverlay,
}
