package com.mibelio.litchipilot.data.defs

/**
 * Serialized by ordinal (LensTypeSerializer), so the order of the entries is part of the format.
 */
enum class LCCameraLensType {
    Wide,
    Zoom,
    Thermal,
}
