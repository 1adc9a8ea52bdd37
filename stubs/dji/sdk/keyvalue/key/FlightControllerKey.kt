// Stand-in for the drone SDK's flight-controller keys (dji.sdk.keyvalue.key.FlightControllerKey):
// the keys the app uses, with plain defaults; telemetry comes from the simulated aircraft and the
// actions fly it.
package dji.sdk.keyvalue.key

import dji.sdk.keyvalue.value.common.IntValueConfig
import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.sdk.keyvalue.value.common.LocationCoordinate3D
import dji.sdk.keyvalue.value.common.Velocity3D
import dji.sdk.keyvalue.value.flightcontroller.CompassCalibrationState
import dji.sdk.keyvalue.value.flightcontroller.CountDownAppCmd
import dji.sdk.keyvalue.value.flightcontroller.CountDownLandingInfo
import dji.sdk.keyvalue.value.flightcontroller.FailsafeAction
import dji.sdk.keyvalue.value.flightcontroller.FlightMode
import dji.sdk.keyvalue.value.flightcontroller.GPSSignalLevel
import dji.sdk.keyvalue.value.flightcontroller.LowBatteryRTHInfo
import dji.sdk.keyvalue.value.flightcontroller.LowBatteryRTHState
import dji.sdk.keyvalue.value.flightcontroller.RemoteControllerFlightMode
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.v5.manager.aircraft.simulator.SimulatedAircraft as Aircraft

object FlightControllerKey {
    val KeyConnection = DJIKeyInfo("FC.Connection", false)
    val KeyAircraftLocation3D = DJIKeyInfo<LocationCoordinate3D>("AircraftLocation3D")
    val KeyAircraftVelocity = DJIKeyInfo("AircraftVelocity", Velocity3D(0.0, 0.0, 0.0))
    val KeyCompassHeading = DJIKeyInfo("CompassHeading", 0.0)
    val KeyAreMotorsOn = DJIKeyInfo("AreMotorsOn", false)
    val KeyIsFlying = DJIKeyInfo("IsFlying", false)
    val KeyFlightMode = DJIKeyInfo<FlightMode>("FlightMode")
    val KeyRemoteControllerFlightMode = DJIKeyInfo("RemoteControllerFlightMode", RemoteControllerFlightMode.P)
    val KeyGPSSatelliteCount = DJIKeyInfo("GPSSatelliteCount", 0)
    val KeyGPSSignalLevel = DJIKeyInfo("GPSSignalLevel", GPSSignalLevel.LEVEL_NONE)
    val KeyUltrasonicHeight = DJIKeyInfo("UltrasonicHeight", 0)
    val KeyIsUltrasonicUsed = DJIKeyInfo("IsUltrasonicUsed", false)
    val KeyIsLandingConfirmationNeeded = DJIKeyInfo("IsLandingConfirmationNeeded", false)
    val KeyCompassHasError = DJIKeyInfo("CompassHasError", false)
    val KeyCompassCalibrationStatus = DJIKeyInfo("CompassCalibrationStatus", CompassCalibrationState.IDLE)
    val KeyHomeLocation = DJIKeyInfo<LocationCoordinate2D>("HomeLocation", null) { Aircraft.setHome(it) }
    val KeyIsHomeLocationSet = DJIKeyInfo("IsHomeLocationSet", false)
    /**
     * These ranges and limit checks are fixed and do not depend on the product type. A set is
     * checked only against them here, whereas the SDK sends the value to the aircraft, which can
     * refuse it.
     */
    val KeyHeightLimitRange = DJIKeyInfo("HeightLimitRange", IntValueConfig(20, 500, 120))
    val KeyHeightLimit = DJIKeyInfo("HeightLimit", 120, within(20..500))
    val KeyDistanceLimitRange = DJIKeyInfo("DistanceLimitRange", IntValueConfig(15, 8000, 500))
    val KeyDistanceLimit = DJIKeyInfo("DistanceLimit", 500, within(15..8000))
    val KeyDistanceLimitEnabled = DJIKeyInfo("DistanceLimitEnabled", false)
    val KeyGoHomeHeightRange = DJIKeyInfo("GoHomeHeightRange", IntValueConfig(20, 500, 60))
    val KeyGoHomeHeight = DJIKeyInfo("GoHomeHeight", 60, within(20..500))
    val KeyForbidSideFlyEnable = DJIKeyInfo("ForbidSideFlyEnable", false)
    val KeyFailsafeAction = DJIKeyInfo("FailsafeAction", FailsafeAction.GOHOME)
    val KeyLowBatteryRTHEnabled = DJIKeyInfo("LowBatteryRTHEnabled", true)
    val KeyLowBatteryRTHInfo = DJIKeyInfo("LowBatteryRTHInfo", LowBatteryRTHInfo(LowBatteryRTHState.IDLE, 0, 0, 0, 0, 0, 0, 0.0))
    val KeyMaxRadiusCanFlyAndGoHome = DJIKeyInfo("MaxRadiusCanFlyAndGoHome", 0.0)
    val KeyCountDownLandingInfo = DJIKeyInfo<CountDownLandingInfo>("CountDownLandingInfo")

    val KeyStartTakeoff = act("StartTakeoff") { Aircraft.takeOff() }
    val KeyStartAutoLanding = act("StartAutoLanding") { Aircraft.startLanding() }
    val KeyStopAutoLanding = act("StopAutoLanding") { Aircraft.stopLanding() }
    val KeyConfirmLanding = act("ConfirmLanding") { Aircraft.confirmLanding() }
    val KeyStartGoHome = act("StartGoHome") { Aircraft.goHome() }
    val KeyStopGoHome = act("StopGoHome") { Aircraft.stopGoHome() }
    val KeyStartCompassCalibration = act("StartCompassCalibration") { Aircraft.calibrateCompass(true) }
    val KeyStopCompassCalibration = act("StopCompassCalibration") { Aircraft.calibrateCompass(false) }
    val KeyConfirmLowBatteryAutoGoHome = DJIActionKeyInfo<Boolean, EmptyMsg>("ConfirmLowBatteryAutoGoHome") {
        if (it) Aircraft.goHome()
        EmptyMsg()
    }
    val KeyCountDownLandingAction = DJIActionKeyInfo<CountDownLandingInfo, EmptyMsg>("CountDownLandingAction") {
        if (it.appCmd == CountDownAppCmd.TAKE_ACTION) Aircraft.goHome()
        EmptyMsg()
    }
}
