// Stand-in for the drone SDK's flight-controller value types (dji.sdk.keyvalue.value.flightcontroller).
package dji.sdk.keyvalue.value.flightcontroller

enum class CompassCalibrationState { IDLE, HORIZONTAL, VERTICAL, SUCCEEDED, FAILED, UNKNOWN }

enum class CountDownAppCmd { TAKE_ACTION, CANCEL }

enum class CountDownLandingType { LOW_BAT_GOHOME }

data class CountDownLandingInfo(
    val actionType: CountDownLandingType, val countDownTime: Int?, val appCmd: CountDownAppCmd,
    val canCancel: Boolean?, val isForced: Boolean, val reserved: Int,
)

enum class FailsafeAction { HOVER, LANDING, GOHOME, UNKNOWN }

enum class FlightControlAuthorityChangeReason { MSDK_REQUEST }

/**
 * GROUND is the only frame here; the SDK's FlightCoordinateSystem also has BODY.
 */
enum class FlightCoordinateSystem { GROUND }

/**
 * These control-mode enums have only one value each here (VELOCITY or ANGULAR_VELOCITY). The SDK
 * also offers angle modes for roll/pitch and yaw, and a position mode for vertical control.
 */
enum class RollPitchControlMode { VELOCITY }

enum class VerticalControlMode { VELOCITY }

enum class YawControlMode { ANGULAR_VELOCITY }

enum class FlightMode {
    MANUAL, ATTI, GPS_NORMAL, POI, TAKE_OFF_READY, AUTO_TAKE_OFF, AUTO_LANDING, WAYPOINT, GO_HOME, VIRTUAL_STICK,
    SMART_FLIGHT, PANO, GPS_SPORT, GPS_TRIPOD, AUTO_AVOIDANCE, SMART_FLY, FORCE_LANDING, ATTI_LANDING, CLICK_GO,
    CINEMATIC, DRAW, FOLLOW_ME, GPS_NOVICE, QUICK_MOVIE, TAP_FLY, MASTER_SHOT, APAS, TIME_LAPSE, MOTOR_START, UNKNOWN
}

enum class GPSSignalLevel { LEVEL_0, LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5, LEVEL_10, LEVEL_NONE }

enum class LowBatteryRTHState { IDLE, COUNTING_DOWN, EXECUTED, CANCELLED }

/** Times in seconds, battery in percent, radius in metres. */
data class LowBatteryRTHInfo(
    val lowBatteryRTHStatus: LowBatteryRTHState, val remainingFlightTime: Int, val timeNeededToGoHome: Int,
    val timeNeededToLand: Int, val batteryPercentNeededToGoHome: Int, val batteryPercentNeededToLand: Int,
    val smartRTHCountdown: Int, val maxRadiusCanFlyAndGoHome: Double,
)

enum class RemoteControllerFlightMode { F, A, P, S, M, T }

/** In the ground frame with velocity modes: pitch north and roll east (m/s), yaw in °/s, verticalThrottle up (m/s). */
class VirtualStickFlightControlParam {
    var pitch = 0.0
    var roll = 0.0
    var yaw = 0.0
    var verticalThrottle = 0.0
    var rollPitchControlMode = RollPitchControlMode.VELOCITY
    var yawControlMode = YawControlMode.ANGULAR_VELOCITY
    var verticalControlMode = VerticalControlMode.VELOCITY
    var rollPitchCoordinateSystem = FlightCoordinateSystem.GROUND
}
