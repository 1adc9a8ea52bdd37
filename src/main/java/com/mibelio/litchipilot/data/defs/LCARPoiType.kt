package com.mibelio.litchipilot.data.defs

/**
 * What an AR marker stands for.
 */
enum class LCARPoiType {
    Home,
    PointOfInterest,
}
