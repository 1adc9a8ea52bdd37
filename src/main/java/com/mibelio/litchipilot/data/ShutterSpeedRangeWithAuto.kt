/*
 * Builds a copy of the shutter speed list that offers auto first when enabled, leaving the
 * caller's list unchanged.
 */
package com.mibelio.litchipilot.data

import com.mibelio.litchipilot.data.defs.LCCameraShutterSpeed

class ShutterSpeedRangeWithAuto {

    suspend fun withAutoShutterSpeed(shutterSpeedRange: List<LCCameraShutterSpeed>?, enabled: Boolean): List<LCCameraShutterSpeed>? {
        val shutterSpeedRangeNew: MutableList<LCCameraShutterSpeed>? = shutterSpeedRange?.toMutableList()

        if (shutterSpeedRange != null && enabled && !shutterSpeedRange.contains(LCCameraShutterSpeed.SHUTTER_SPEED_AUTO)) {
            // Index 0 makes auto the first option, so a two-entry list without auto becomes three
            // entries with auto in front.
            shutterSpeedRangeNew?.add(0, LCCameraShutterSpeed.SHUTTER_SPEED_AUTO)
        }

        return shutterSpeedRangeNew
    }

}
