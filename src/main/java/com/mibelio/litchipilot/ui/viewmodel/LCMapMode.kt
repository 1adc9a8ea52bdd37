package com.mibelio.litchipilot.ui.viewmodel

/**
 * Follow centres the map on the drone (or the phone), Rotate turns it with the phone's compass,
 * Manual leaves it where the user put it.
 */
enum class LCMapMode {
    Follow,
    Rotate,
    Manual,
}
