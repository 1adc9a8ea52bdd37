/*
 * Exposes the drone's flight-controller telemetry as shared state and sends flight commands to it
 * through one object. Each property turns a data source's flow into a StateFlow in the application
 * scope. That flow has an initial value and runs only while something collects it. The methods
 * mostly pass straight to FlightControllerCommands. setDistanceLimit is the exception: it chains
 * two commands so that enabling the limit finishes before the distance is sent. The two derived
 * flags read flightMode's current value and do not collect anything themselves.
 */
package com.mibelio.litchipilot.data

import com.mibelio.litchipilot.data.defs.IntMinMax
import com.mibelio.litchipilot.data.defs.LCAuxiliaryLightMode
import com.mibelio.litchipilot.data.defs.LCCompassCalibrationStatus
import com.mibelio.litchipilot.data.defs.LCFailsafeAction
import com.mibelio.litchipilot.data.defs.LCObstacleAvoidanceType
import com.mibelio.litchipilot.data.defs.Location2
import com.mibelio.litchipilot.data.defs.ObstacleData2
import com.mibelio.litchipilot.data.defs.PerceptionInfo
import com.mibelio.litchipilot.data.defs.SmartRthInfo
import com.mibelio.litchipilot.dronesdk.FlightControllerCommands
import com.mibelio.litchipilot.dronesdk.data.DroneCompassHeadingDataSource
import com.mibelio.litchipilot.dronesdk.data.DroneFlightModeDataSource
import com.mibelio.litchipilot.dronesdk.data.DroneGPSSignalLevelDataSource
import com.mibelio.litchipilot.dronesdk.data.DroneIsFlyingDataSource
import com.mibelio.litchipilot.dronesdk.data.DroneRemoteControllerFlightModeDataSource
import com.mibelio.litchipilot.dronesdk.data.DroneSatelliteCountDataSource
import com.mibelio.litchipilot.dronesdk.data.DroneVelocityDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerBottomLightModeDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerCompassCalibrationStatusDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerCompassHasErrorDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerDistanceLimitDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerDistanceLimitEnabledDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerDistanceLimitRangeDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerDroneLocationDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerFailsafeActionDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerHeightLimitDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerHeightLimitRangeDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerHomeLocationDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerHomeLocationIsSetDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerIsConnectedDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerIsLandingConfirmNeededDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerMotorsOnDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerRTHHeightDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerRTHHeightRangeDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerSideFlightDisabledDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerSmartRTHCountdownDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerSmartRTHEnabledDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerSmartRTHInfoDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerSmartRTHMaxRadiusDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerTopLightModeDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerUltrasonicBeingUsedDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerUltrasonicHeightDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerVisionPositioningEnabledDataSource
import com.mibelio.litchipilot.dronesdk.data.PerceptionInfoRAWDataSource
import com.mibelio.litchipilot.dronesdk.data.PerceptionObstacleRAWDataSource
import com.mibelio.litchipilot.flightcontroller.defs.LCRemoteControllerFlightMode
import com.mibelio.litchipilot.flightcontroller.defs.LFCFlightMode
import com.mibelio.litchipilot.flightcontroller.defs.LFCGPSSignalLevel
import app.di2.ApplicationScope
import geometry.FlightCommand
import geometry.Vector3
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * Because the class is a singleton, all consumers share each StateFlow. Each data source is
 * collected at most once at a time, however many screens observe it.
 */
@Singleton
class FlightStateRepository @Inject constructor(
    droneLocationDataSource: FlightControllerDroneLocationDataSource,
    homeLocationDataSource: FlightControllerHomeLocationDataSource,
    droneVelocityDataSource: DroneVelocityDataSource,
    droneCompassHeadingDataSource: DroneCompassHeadingDataSource,
    flightControllerCompassCalibrationStatusDataSource: FlightControllerCompassCalibrationStatusDataSource,
    flightControllerCompassHasErrorDataSource: FlightControllerCompassHasErrorDataSource,
    droneIsFlyingDataSource: DroneIsFlyingDataSource,
    flightControllerMotorsOnDataSource: FlightControllerMotorsOnDataSource,
    droneFlightModeDataSource: DroneFlightModeDataSource,
    droneGPSSignalLevelDataSource: DroneGPSSignalLevelDataSource,
    droneSatelliteCountDataSource: DroneSatelliteCountDataSource,
    droneRemoteControllerFlightModeDataSource: DroneRemoteControllerFlightModeDataSource,
    flightControllerIsLandingConfirmNeededDataSource: FlightControllerIsLandingConfirmNeededDataSource,
    flightControllerHomeLocationIsSetDataSource: FlightControllerHomeLocationIsSetDataSource,
    flightControllerUltrasonicHeightDataSource: FlightControllerUltrasonicHeightDataSource,
    flightControllerUltrasonicBeingUsedDataSource: FlightControllerUltrasonicBeingUsedDataSource,
    flightControllerVisionPositioningEnabledDataSource: FlightControllerVisionPositioningEnabledDataSource,
    flightControllerHeightLimitDataSource: FlightControllerHeightLimitDataSource,
    flightControllerHeightLimitRangeDataSource: FlightControllerHeightLimitRangeDataSource,
    flightControllerRTHHeightDataSource: FlightControllerRTHHeightDataSource,
    flightControllerRTHHeightRangeDataSource: FlightControllerRTHHeightRangeDataSource,
    distanceLimitEnabledDataSource: FlightControllerDistanceLimitEnabledDataSource,
    distanceLimitDataSource: FlightControllerDistanceLimitDataSource,
    distanceLimitRangeDataSource: FlightControllerDistanceLimitRangeDataSource,
    flightControllerIsConnectedDataSource: FlightControllerIsConnectedDataSource,
    flightControllerSideFlightDisabledDataSource: FlightControllerSideFlightDisabledDataSource,
    flightControllerSmartRTHEnabledDataSource: FlightControllerSmartRTHEnabledDataSource,
    flightControllerFailsafeActionDataSource: FlightControllerFailsafeActionDataSource,
    flightControllerSmartRTHInfoDataSource: FlightControllerSmartRTHInfoDataSource,
    flightControllerSmartRTHCountdownDataSource: FlightControllerSmartRTHCountdownDataSource,
    flightControllerSmartRTHMaxRadiusDataSource: FlightControllerSmartRTHMaxRadiusDataSource,
    perceptionInfoRAWDataSource: PerceptionInfoRAWDataSource,
    perceptionObstacleRAWDataSource: PerceptionObstacleRAWDataSource,
    flightControllerBottomLightModeDataSource: FlightControllerBottomLightModeDataSource,
    flightControllerTopLightModeDataSource: FlightControllerTopLightModeDataSource,
    flightControllerCommands: FlightControllerCommands,
    @ApplicationScope private val externalScope: CoroutineScope
) {
    // Public, so callers can also reach commands that have no wrapper below. Calls made that way
    // skip the chaining that setDistanceLimit does.
    val commands: FlightControllerCommands = flightControllerCommands

    // WhileSubscribed(5000) starts collecting the source when the first subscriber arrives. It
    // stops five seconds after the last one leaves, so a quick resubscribe, such as on a
    // configuration change, keeps the same upstream. The last value stays in value after it stops.
    // The value is false before the source has emitted anything.
    val isConnected: StateFlow<Boolean> =
        flightControllerIsConnectedDataSource.getIsConnected().stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            false
        )

    // Holds Location2() until the source emits. Readers should not take that initial value as a
    // real position.
    val droneLocation: StateFlow<Location2> =
        droneLocationDataSource.droneLocationsSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            Location2()
        )
    // The initial Location2() looks the same as any other position. Check homeLocationIsSet before
    // trusting this value.
    val homeLocation: StateFlow<Location2> =
        homeLocationDataSource.getHomeLocations().stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            Location2()
        )

    // Starts as Vector3() until the first velocity arrives from the source.
    val velocity: StateFlow<Vector3> =
        droneVelocityDataSource.velocities.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            Vector3()
        )

    // The initial 0.0 cannot be told apart from a real heading of 0.0, so a reading taken before
    // any emission looks like a valid heading.
    val compassHeading: StateFlow<Double> =
        droneCompassHeadingDataSource.headings.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            0.0
        )

    // UNKNOWN stands for the status until the calibration source emits.
    val compassCalibrationStatus: StateFlow<LCCompassCalibrationStatus> =
        flightControllerCompassCalibrationStatusDataSource.compassCalibrationStatuses.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            LCCompassCalibrationStatus.UNKNOWN
        )

    // Starts as false, so no error is reported until the source says otherwise.
    val compassHasError: StateFlow<Boolean> =
        flightControllerCompassHasErrorDataSource.compassHasError.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            false
        )

    // False before the first emission, so a drone that is already airborne shows as not flying for
    // a moment after subscription.
    val isFlying: StateFlow<Boolean> =
        droneIsFlyingDataSource.flyingFlow.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            false
        )

    // Separate from isFlying: it reflects the motors-on source only and starts as false.
    val motorsOn: StateFlow<Boolean> =
        flightControllerMotorsOnDataSource.getMotorsOn().stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            false
        )

    // Starts as false. confirmLanding is the command that goes with a true value here.
    val isLandingConfirmNeeded: StateFlow<Boolean> =
        flightControllerIsLandingConfirmNeededDataSource.getLandingConfirmNeeded().stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            false
        )

    // Starts false, which marks homeLocation as not yet meaningful.
    val homeLocationIsSet: StateFlow<Boolean> =
        flightControllerHomeLocationIsSetDataSource.getHomeLocationIsSet().stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            false
        )

    // Initial false. It is changed on the drone through setForbidSideFlyEnabled.
    val sideFlightDisabled: StateFlow<Boolean> =
        flightControllerSideFlightDisabledDataSource.sideFlightDisabledSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            false
        )

    // Initial false until the smart return-to-home enabled source reports.
    val smartRthEnabled: StateFlow<Boolean> =
        flightControllerSmartRTHEnabledDataSource.smartRTHEnabledSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            false
        )

    // LCFailsafeAction.Unknown until the source emits. setFailsafeAction writes this setting.
    val failsafeAction: StateFlow<LCFailsafeAction> =
        flightControllerFailsafeActionDataSource.failsafeActionSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            LCFailsafeAction.Unknown
        )

    // Holds a default SmartRthInfo() until the first info value arrives.
    val smartRthInfo: StateFlow<SmartRthInfo> =
        flightControllerSmartRTHInfoDataSource.smartRTHInfoSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            SmartRthInfo()
        )

    // Starts at 0, which looks the same as a countdown that has run out.
    val smartRthCountdown: StateFlow<Int> =
        flightControllerSmartRTHCountdownDataSource.smartRTHCountdownSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            0
        )

    // Initial 0.0 until the maximum radius source emits.
    val smartRthMaxRadius: StateFlow<Double> =
        flightControllerSmartRTHMaxRadiusDataSource.smartRTHMaxRadiusSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            0.0
        )

    // 0.0 until the source emits. Read it together with ultrasonicBeingUsed, which starts false.
    val ultrasonicHeight: StateFlow<Double> =
        flightControllerUltrasonicHeightDataSource.ultrasonicHeightSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            0.0
        )

    // Starts false. While false, ultrasonicHeight may just hold its initial or last value.
    val ultrasonicBeingUsed: StateFlow<Boolean> =
        flightControllerUltrasonicBeingUsedDataSource.ultrasonicBeingUsedSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            false
        )

    // Starts false until the vision positioning source reports.
    val visionPositioningEnabled: StateFlow<Boolean> =
        flightControllerVisionPositioningEnabledDataSource.visionPositioningEnabledSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            false
        )

    // Initial 0. Check new values against heightLimitRange before calling setHeightLimit; this
    // class does no clamping.
    val heightLimit: StateFlow<Int> =
        flightControllerHeightLimitDataSource.heightLimitSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            0
        )

    // Starts as IntMinMax() until the allowed range is reported.
    val heightLimitRange: StateFlow<IntMinMax> =
        flightControllerHeightLimitRangeDataSource.heightLimitRangeSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            IntMinMax()
        )

    // Initial 0. setRthHeight passes its argument on unchanged, so keeping it within
    // rthHeightRange is up to the caller.
    val rthHeight: StateFlow<Int> =
        flightControllerRTHHeightDataSource.rthHeightSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            0
        )

    // Starts as IntMinMax() until the return-to-home height range arrives.
    val rthHeightRange: StateFlow<IntMinMax> =
        flightControllerRTHHeightRangeDataSource.rthHeightRangeSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            IntMinMax()
        )

    // Starts false. setDistanceLimit changes it, together with distanceLimit.
    val distanceLimitEnabled: StateFlow<Boolean> =
        distanceLimitEnabledDataSource.distanceLimitEnabled.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            false
        )

    // Initial 0. In setDistanceLimit, a value of 0 means disable rather than a distance.
    val distanceLimit: StateFlow<Int> =
        distanceLimitDataSource.distanceLimit.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            0
        )

    // Starts as IntMinMax() until the distance range source emits.
    val distanceLimitRange: StateFlow<IntMinMax> =
        distanceLimitRangeDataSource.distanceLimitRange.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            IntMinMax()
        )

    // Starts as Unknown, so isReturningHome and isLanding both return false until a mode arrives.
    val flightMode: StateFlow<LFCFlightMode> =
        droneFlightModeDataSource.flightModes.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            LFCFlightMode.Unknown
        )

    // NoSignal until the source emits, so the GPS shows as lost right after subscription.
    val gpsSignalLevel: StateFlow<LFCGPSSignalLevel> =
        droneGPSSignalLevelDataSource.signalLevels.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            LFCGPSSignalLevel.NoSignal
        )
    // Starts at 0 satellites before the first count arrives.
    val satelliteCount: StateFlow<Int> =
        droneSatelliteCountDataSource.satelliteCountFlow.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            0
        )

    // Starts as Unknown until the remote controller's mode source reports.
    val remoteControllerFlightMode: StateFlow<LCRemoteControllerFlightMode> =
        droneRemoteControllerFlightModeDataSource.flightModeFlow.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            LCRemoteControllerFlightMode.Unknown
        )

    // Holds a default ObstacleData2() until the radar flow emits.
    val obstacleRaw: StateFlow<ObstacleData2> =
        perceptionObstacleRAWDataSource.radarFlow.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            ObstacleData2()
        )

    // Holds a default PerceptionInfo() until the obstacle-avoidance flow emits.
    val perceptionInfoRaw: StateFlow<PerceptionInfo> =
        perceptionInfoRAWDataSource.obstacleAvoidanceFlow.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            PerceptionInfo()
        )

    // UNKNOWN until the top light source reports. This class has no command that sets the top
    // light.
    val topLightMode: StateFlow<LCAuxiliaryLightMode> =
        flightControllerTopLightModeDataSource.topLightModeSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            LCAuxiliaryLightMode.UNKNOWN
        )

    // UNKNOWN until the bottom light source emits. setAuxiliaryLightMode writes this light.
    val bottomLightMode: StateFlow<LCAuxiliaryLightMode> =
        flightControllerBottomLightModeDataSource.bottomLightModes.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            LCAuxiliaryLightMode.UNKNOWN
        )

    // Reads flightMode.value when called, without collecting. If nothing is collecting flightMode,
    // this can return a stale mode or Unknown.
    val isReturningHome: Boolean
        get() = flightMode.value == LFCFlightMode.ReturningHome

    // True only for AutoLanding and AttiLanding. Every other mode, Unknown included, gives false.
    val isLanding: Boolean
        get() {
            // Reads the value once into a local, so both comparisons check the same mode even if
            // the flow updates between them.
            val mode = flightMode.value
            return mode == LFCFlightMode.AutoLanding ||
                    mode == LFCFlightMode.AttiLanding
        }

    // The callback receives a String?. setDistanceLimit treats null as success, and the other
    // wrappers pass the argument through unchanged.
    fun startAutoLanding(callback: ((String?) -> Unit)?) {
        commands.startAutoLanding(callback)
    }

    // Passes straight through. isReturningHome shows the result only once flightMode reports
    // ReturningHome.
    fun startGoHome(callback: ((String?) -> Unit)?) {
        commands.startGoHome(callback)
    }

    // Sends one FlightCommand, with no callback and no check here that virtual stick is enabled.
    fun sendVirtualStickControl(command: FlightCommand) {
        commands.sendVirtualStickControl(command)
    }

    // Sends only the bottom auxiliary light command, whatever mode is given.
    fun setAuxiliaryLightMode(mode: LCAuxiliaryLightMode, callback: ((String?) -> Unit)?) {
        commands.setBottomAuxiliaryLightMode(mode, callback)
    }

    // Zero disables; otherwise the value is applied once enabling has succeeded.
    fun setDistanceLimit(
        distance: Int,
        callback: ((String?) -> Unit)? = null
    ) {
        // Any non-zero value enables, negatives included. For example, distance 120 enables and then
        // sets 120, and 0 only disables.
        val enabled = distance != 0
        // Enabling or disabling is always sent first. The distance goes out only from inside this
        // callback, after the enable step has finished.
        commands.setDistanceLimitEnabled(enabled) { error ->
            if (enabled && error == null) {
                // Here the callback passes on to the second command, so the caller is told once,
                // after the distance has been set.
                commands.setDistanceLimit(distance, callback)
            } else if (callback != null) {
                // This runs on a failed enable, with the error, or on any disable, with that
                // call's result. When callback is null, nothing is reported.
                callback(error)
            }
        }
    }

    // Passes through. Whether stick commands are accepted depends on this having succeeded on the
    // drone.
    fun setVirtualStickEnabled(
        enabled: Boolean,
        callback: ((String?) -> Unit)?
    ) {
        commands.setVirtualStickEnabled(enabled, callback)
    }

    // Writes the value that failsafeAction reflects. fa is passed through as given.
    fun setFailsafeAction(
        fa: LCFailsafeAction,
        callback: ((String?) -> Unit)?
    ) {
        commands.setFailsafeAction(fa, callback)
    }

    // Cancels a landing started by startAutoLanding, with the result reported through callback.
    fun stopAutoLanding(callback: ((String?) -> Unit)?) {
        commands.stopAutoLanding(callback)
    }

    // The callback defaults to null, so callers can set the height without being told how it went.
    fun setRthHeight(
        rthHeight: Int,
        callback: ((String?) -> Unit)? = null
    ) {
        // The name changes to go-home at this point; the value is passed on without being checked
        // against rthHeightRange.
        commands.setGoHomeHeight(rthHeight, callback)
    }

    // Cancels a return started by startGoHome. isReturningHome changes only once flightMode
    // updates.
    fun stopGoHome(callback: ((String?) -> Unit)?) {
        commands.stopGoHome(callback)
    }

    // Pairs with registerVirtualStickStateListener. Both pass straight through, with no state here
    // to keep them in order.
    fun clearVirtualStickStateListeners() {
        commands.clearVirtualStickStateListeners()
    }

    // The callback is optional. homeLocation and homeLocationIsSet change only when their sources
    // emit.
    fun setHomeLocation(
        pos: Location2,
        callback: ((String?) -> Unit)? = null
    ) {
        // Sent to the drone as setHomePoint, using the given Location2.
        commands.setHomePoint(pos, callback)
    }

    // Used when isLandingConfirmNeeded is true, and passed straight through.
    fun confirmLanding(callback: ((String?) -> Unit)?) {
        commands.confirmLanding(callback)
    }

    // goHome is passed on as given, to choose whether the low-battery return goes ahead.
    fun confirmLowBatteryAutoGoHome(
        goHome: Boolean,
        callback: ((String?) -> Unit)?
    ) {
        commands.confirmLowBatteryAutoGoHome(goHome, callback)
    }

    // Sets the avoidance type. queryObstacleAvoidance reads it back.
    fun setObstacleAvoidanceType(
        t: LCObstacleAvoidanceType,
        callback: ((String?) -> Unit)?
    ) {
        commands.setObstacleAvoidanceType(t, callback)
    }

    // maxHeight goes out unchanged. The callback is the only sign of success or rejection.
    fun setHeightLimit(
        maxHeight: Int,
        callback: ((String?) -> Unit)? = null
    ) {
        commands.setHeightLimit(maxHeight, callback)
    }

    // Writes the setting that sideFlightDisabled mirrors.
    fun setForbidSideFlyEnabled(
        enabled: Boolean,
        callback: ((String?) -> Unit)?
    ) {
        commands.setForbidSideFlyEnabled(enabled, callback)
    }

    // Passed straight through, with the result given to callback.
    fun setLowBatteryRthEnabled(
        enabled: Boolean,
        callback: ((String?) -> Unit)?
    ) {
        commands.setLowBatteryRthEnabled(enabled, callback)
    }

    // Takes no arguments and returns nothing. Undo it with clearVirtualStickStateListeners.
    fun registerVirtualStickStateListener() {
        commands.registerVirtualStickStateListener()
    }

    // No callback is passed. Progress is visible only through compassCalibrationStatus.
    fun startCompassCalibration() {
        commands.startCompassCalibration()
    }

    // Like the start call, nothing reports back here except compassCalibrationStatus.
    fun stopCompassCalibration() {
        commands.stopCompassCalibration()
    }

    // Passed straight through. isFlying and motorsOn show the result once their sources emit.
    fun startTakeoff(callback: ((String?) -> Unit)?) {
        commands.startTakeoff(callback)
    }

    // The completion is required, not optional. It receives a String? and a nullable type, in that
    // order.
    fun queryObstacleAvoidance(
        completion: (String?, LCObstacleAvoidanceType?) -> Unit
    ) {
        // This is a one-off read with no StateFlow behind it, so each call asks the drone again.
        commands.getObstacleAvoidanceType(completion)
    }

    // Holds only the tag below, shared by the class.
    companion object {
        /**
         * simpleName gives a String?, which here is the class name.
         */
        val TAG = FlightStateRepository::class.simpleName
    }
}
