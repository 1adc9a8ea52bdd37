/*
 * Converts the remote controller's flight-mode switch position from the flight controller key into
 * LCRemoteControllerFlightMode and streams it as a cold Flow. Each collector registers a listener
 * that logs and maps every non-null update through toFlightMode. The listener is cancelled when
 * collection stops.
 */
package com.mibelio.litchipilot.dronesdk.data

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.flightcontroller.defs.LCRemoteControllerFlightMode
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.value.flightcontroller.RemoteControllerFlightMode
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class DroneRemoteControllerFlightModeDataSource @Inject constructor() {

    private val tag : String = "DroneRemoteControllerFlightModeDataSource"

    /**
     * The six shown SDK positions map to the same-named app values. Any other SDK value becomes
     * Unknown, so adding an SDK mode never breaks this when.
     */
    private fun toFlightMode(mode: RemoteControllerFlightMode) : LCRemoteControllerFlightMode{
        return when(mode) {
            RemoteControllerFlightMode.F -> LCRemoteControllerFlightMode.F
            RemoteControllerFlightMode.A -> LCRemoteControllerFlightMode.A
            RemoteControllerFlightMode.P -> LCRemoteControllerFlightMode.P
            RemoteControllerFlightMode.S -> LCRemoteControllerFlightMode.S
            RemoteControllerFlightMode.M -> LCRemoteControllerFlightMode.M
            RemoteControllerFlightMode.T -> LCRemoteControllerFlightMode.T
            else -> LCRemoteControllerFlightMode.Unknown
        }
    }

    val flightModeFlow = callbackFlow {
        val info = FlightControllerKey.KeyRemoteControllerFlightMode
        val keyOne = info.create()

        // Unlike the product type source, null updates are dropped here instead of being sent as
        // Unknown, so collectors only see real switch positions.
        keyOne.listen(this) { newVal: RemoteControllerFlightMode? ->
            if(newVal != null) {
                Log.d(tag, "newRCmode="+newVal)
                trySend(newVal.let { toFlightMode(newVal)})
            } }

        awaitClose {
            keyOne.cancelListen(this)
        }
    }
}
