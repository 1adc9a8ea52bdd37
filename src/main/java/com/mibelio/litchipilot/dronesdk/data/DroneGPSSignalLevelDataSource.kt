/*
 * Maps the SDK's GPS signal level key onto LFCGPSSignalLevel as a cold flow; each collector adds
 * its own key listener and removes it when collection ends, and null updates are skipped.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.flightcontroller.defs.LFCGPSSignalLevel
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.value.flightcontroller.GPSSignalLevel
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class DroneGPSSignalLevelDataSource @Inject constructor() {

    private val TAG = "DroneGPSSignalLevelDataSource"

    private val _gpsSignalLevelsSource: Flow<LFCGPSSignalLevel> = callbackFlow {
        val info = FlightControllerKey.KeyGPSSignalLevel.create()
        info.listen(this) {
            it?.let{
                // Non-suspending send; an update is lost if the channel buffer is full.
                trySend(mapLevel(it))
            }
        }
        awaitClose { info.cancelListen(this) }
    }

    val signalLevels: Flow<LFCGPSSignalLevel>
        get() = _gpsSignalLevelsSource

    /**
     * Levels 0 to 5 map in order from AlmostNoSignal to Strong, LEVEL_10 is treated as RTK, and
     * both LEVEL_NONE and any unlisted value become NoSignal, so callers cannot tell those cases
     * apart.
     */
    private fun mapLevel(djilevel: GPSSignalLevel) : LFCGPSSignalLevel {
        return when (djilevel) {
            GPSSignalLevel.LEVEL_0 -> LFCGPSSignalLevel.AlmostNoSignal
            GPSSignalLevel.LEVEL_1 -> LFCGPSSignalLevel.VeryWeak
            GPSSignalLevel.LEVEL_2 -> LFCGPSSignalLevel.Weak
            GPSSignalLevel.LEVEL_3 -> LFCGPSSignalLevel.Good
            GPSSignalLevel.LEVEL_4 -> LFCGPSSignalLevel.VeryGood
            GPSSignalLevel.LEVEL_5 -> LFCGPSSignalLevel.Strong
            GPSSignalLevel.LEVEL_10 -> LFCGPSSignalLevel.RTK
            GPSSignalLevel.LEVEL_NONE -> LFCGPSSignalLevel.NoSignal
            else -> {
                LFCGPSSignalLevel.NoSignal
            }
        }
    }

}
