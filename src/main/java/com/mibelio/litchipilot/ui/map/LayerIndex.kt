package com.mibelio.litchipilot.ui.map

/**
 * Draw order of the map's layers, lowest first: tiles, then the mission line and its distance
 * labels, then the markers.
 */
enum class LayerIndex {
    MAP_TILES,
    MISSION_LINES,
    DIST_OVERLAYS,
    GENERAL_MARKER,
    MOBILE_DEVICE_MARKER,
    HOME_MARKER,
    DRONE_MARKER,
    YAW_MARKER,
}
