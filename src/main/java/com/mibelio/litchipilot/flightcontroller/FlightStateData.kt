/*
 * Snapshot of the flight state with the previous state, an error number, code and description,
 * upload progress and an optional pause location.
 */
package com.mibelio.litchipilot.flightcontroller

import com.mibelio.litchipilot.data.defs.Location2

/**
 * Both states default to LFCState.Ended; uploadProgress and pauseLocation are val, so they can
 * only change through copy().
 */
data class FlightStateData(
    var prevState: LFCState = LFCState.Ended,
    var state: LFCState = LFCState.Ended,
    var errorNumber: Int = 0,
    var errorCode: String? = null,
    var errorDesc: String? = null,
    val uploadProgress: Double = 0.0,
    val pauseLocation: Location2? = null
) {
    override fun toString(): String {
        return "LFCStateData(prevState=$prevState, state=$state, error=$errorNumber, errorCode=$errorCode, errorDesc=$errorDesc, uploadProgress=$uploadProgress, pauseLocation=$pauseLocation)"
    }
}
