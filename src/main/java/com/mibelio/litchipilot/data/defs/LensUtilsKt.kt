/*
 * Returns a copy of a lens with its sensor pixel width and height exchanged.
 */
package com.mibelio.litchipilot.data.defs

fun LensModel.copyWithSwappedSensorSize(): LensModel {
    return copy(
        sensorWidthPx = sensorHeightPx,
        sensorHeightPx = sensorWidthPx
    )
}
