/*
 * Lists the camera's photo size settings from extra small to extra large, plus default and
 * Unknown.
 */
package com.mibelio.litchipilot.data.defs

/**
 * Photo size (aspect) setting.
 */
enum class LCCameraPhotoSize {
    SIZE_DEFAULT,
    SIZE_EXTRA_SMALL,
    SIZE_SMALL,
    SIZE_MEDIUM,
    SIZE_LARGE,
    SIZE_EXTRA_LARGE,
    Unknown,
}
