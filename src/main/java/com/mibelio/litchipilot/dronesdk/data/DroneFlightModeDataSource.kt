/*
 * Converts flight-mode updates from the SDK flight-controller key into the app's LFCFlightMode
 * values. Each collector of flightModes runs the callbackFlow block anew, so it gets its own key
 * listener rather than a shared one, even though the class is a singleton. Null updates are
 * dropped, every non-null update is logged and passed through mapMode, and modes with no explicit
 * mapping arrive as LFCFlightMode.Unknown instead of failing.
 */
package com.mibelio.litchipilot.dronesdk.data

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.flightcontroller.defs.LFCFlightMode
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class DroneFlightModeDataSource @Inject constructor() {

    private val TAG = "DroneFlightModeDataSource"

    private val _flightModesSource: Flow<LFCFlightMode> = callbackFlow {
        val info = FlightControllerKey.KeyFlightMode.create()
        // The producer scope is the listener holder, which is what lets cancelListen below detach
        // only this collector's listener.
        info.listen(this) {
            it?.let{
                Log.d(TAG,"newmode=${it}")
                // trySend does not suspend inside the SDK callback; if the channel buffer is full
                // the mode is not delivered and the failed result is ignored.
                trySend(mapMode(it))

            }
        }
        awaitClose { info.cancelListen(this) }
    }

    /**
     * Read-only view of the private flow; every collect call on it starts a separate key listener.
     */
    val flightModes: Flow<LFCFlightMode>
        get() = _flightModesSource

    /**
     * Mostly one to one, but names differ between the enums, e.g. GPS_TRIPOD becomes Cine and
     * GPS_NOVICE becomes Beginner, so callers must not assume the two enums share names.
     */
    private fun mapMode(mode: dji.sdk.keyvalue.value.flightcontroller.FlightMode) : LFCFlightMode {
        return when (mode) {
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.MANUAL -> LFCFlightMode.Manual
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.ATTI -> LFCFlightMode.Atti
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.GPS_NORMAL -> LFCFlightMode.Normal
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.POI -> LFCFlightMode.POI
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.TAKE_OFF_READY -> LFCFlightMode.ReadyForTakeOff
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.AUTO_TAKE_OFF -> LFCFlightMode.AutoTakeOff
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.AUTO_LANDING -> LFCFlightMode.AutoLanding
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.WAYPOINT -> LFCFlightMode.Waypoint
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.GO_HOME -> LFCFlightMode.ReturningHome
            // VIRTUAL_STICK is reported as the generic Auto mode, not as a dedicated virtual-stick
            // value.
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.VIRTUAL_STICK -> LFCFlightMode.Auto
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.SMART_FLIGHT -> LFCFlightMode.SmartFlight
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.PANO -> LFCFlightMode.Pano
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.GPS_SPORT -> LFCFlightMode.Sport
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.GPS_TRIPOD -> LFCFlightMode.Cine
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.AUTO_AVOIDANCE -> LFCFlightMode.AutoAvoidance
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.SMART_FLY -> LFCFlightMode.SmartFly
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.FORCE_LANDING -> LFCFlightMode.ForceLanding
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.ATTI_LANDING -> LFCFlightMode.AttiLanding
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.CLICK_GO -> LFCFlightMode.ClickGo
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.CINEMATIC -> LFCFlightMode.Cinematic
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.DRAW -> LFCFlightMode.Draw
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.FOLLOW_ME -> LFCFlightMode.FollowMe
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.GPS_NOVICE -> LFCFlightMode.Beginner
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.QUICK_MOVIE -> LFCFlightMode.QuickMovie
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.TAP_FLY -> LFCFlightMode.TapFly
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.MASTER_SHOT -> LFCFlightMode.MasterShot
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.APAS -> LFCFlightMode.APAS
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.TIME_LAPSE -> LFCFlightMode.Timelapse
            dji.sdk.keyvalue.value.flightcontroller.FlightMode.MOTOR_START -> LFCFlightMode.MotorStart
            else -> {
                Log.d(TAG,"unknown flight mode mapping: $mode")
                LFCFlightMode.Unknown
            }
        }
    }
}
