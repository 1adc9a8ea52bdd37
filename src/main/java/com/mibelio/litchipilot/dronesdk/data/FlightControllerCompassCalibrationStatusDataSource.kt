/*
 * Exposes the flight controller's compass calibration state as a cold flow of the app's
 * LCCompassCalibrationStatus values. Each collector creates the DJI key and registers a listener
 * that maps every reading through the companion's fromDji. That listener is cancelled when the
 * collector's flow closes.
 */
package com.mibelio.litchipilot.dronesdk.data

import com.mibelio.litchipilot.data.defs.LCCompassCalibrationStatus
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.value.flightcontroller.CompassCalibrationState
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

/**
 * Provide compass calibration status updates via DJI SDK
 */
@Singleton
class FlightControllerCompassCalibrationStatusDataSource @Inject constructor() {

    /**
     * Provides compass calibration status updates as [LCCompassCalibrationStatus]
     * by receiving from DJI SDK
     */
    val compassCalibrationStatuses = callbackFlow<LCCompassCalibrationStatus> {
        val compassCalibrationStatusKey = FlightControllerKey.KeyCompassCalibrationStatus.create()
        // The producer scope is the listener's owner, and the same object is passed to
        // cancelListen, so only this collector's listener is removed.
        compassCalibrationStatusKey.listen(this) { compassCalibrationStatus ->
            trySend(CompassCalibrationStatusMapper.fromDji(compassCalibrationStatus))
        }

        // callbackFlow throws IllegalStateException if its block returns without awaitClose. This
        // suspends until the collector cancels.
        awaitClose {
            compassCalibrationStatusKey.cancelListen(this)
        }
    }

    /**
     * DJI [CompassCalibrationState] mapper between data
     * sdk Model [LCCompassCalibrationStatus].
     */
    companion object CompassCalibrationStatusMapper {
        val TAG = FlightControllerCompassCalibrationStatusDataSource::class.simpleName

        /**
         * Null and any unlisted state map to UNKNOWN, so fromDji(null) returns
         * LCCompassCalibrationStatus.UNKNOWN.
         */
        fun fromDji(status: CompassCalibrationState?): LCCompassCalibrationStatus {
            return when (status) {
                CompassCalibrationState.IDLE -> LCCompassCalibrationStatus.IDLE
                CompassCalibrationState.HORIZONTAL -> LCCompassCalibrationStatus.HORIZONTAL
                CompassCalibrationState.VERTICAL -> LCCompassCalibrationStatus.VERTICAL
                CompassCalibrationState.SUCCEEDED -> LCCompassCalibrationStatus.SUCCEEDED
                CompassCalibrationState.FAILED -> LCCompassCalibrationStatus.FAILED
                else -> LCCompassCalibrationStatus.UNKNOWN
            }
        }
    }

}
