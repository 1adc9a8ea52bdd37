/*
 * Returns a new copy of the ISO list with ISO_Auto placed first when enabled and absent; a null
 * list stays null.
 */
package com.mibelio.litchipilot.data

import com.mibelio.litchipilot.data.defs.LCCameraISO

class IsoRangeWithAuto {

    suspend fun withAutoIso(isoRange: List<LCCameraISO>?, enabled: Boolean): List<LCCameraISO>? {
        val isoRangeNew: MutableList<LCCameraISO>? = isoRange?.toMutableList()

        if (isoRange != null && enabled && !isoRange.contains(LCCameraISO.ISO_Auto)) {
            isoRangeNew?.add(0, LCCameraISO.ISO_Auto)
        }

        return isoRangeNew
    }

}
