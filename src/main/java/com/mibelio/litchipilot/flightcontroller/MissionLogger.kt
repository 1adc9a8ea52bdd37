/*
 * Collects one CSV log per mission while FlightControllerFlags.enabled is set. The constructor
 * calls openLog, which creates the CsvLogger and queues a header row. Each logSample call then
 * reads the drone state, the position controller, the attitude target and the gimbal controller,
 * formats them with a caller-supplied tail string, and queues the row. closeLog shuts the logger
 * down and clears logFile, after which logSample does nothing until openLog runs again. The
 * mission settings passed to the constructor are only stored as properties here.
 */
package com.mibelio.litchipilot.flightcontroller

import app.trajectory.CsvLogger
import com.mibelio.litchipilot.flightcontroller.components.LFCFinishAction
import com.mibelio.litchipilot.flightcontroller.components.LFCGimbalPitchMode
import com.mibelio.litchipilot.flightcontroller.components.LFCHeadingMode
import com.mibelio.litchipilot.flightcontroller.components.LFCPathMode
import com.mibelio.litchipilot.flightcontroller.components.LFCPhotoIntervalMode
import com.mibelio.litchipilot.flightcontroller.controllers.ControllerTarget
import com.mibelio.litchipilot.flightcontroller.controllers.GimbalController
import com.mibelio.litchipilot.flightcontroller.controllers.PositionController
import com.mibelio.litchipilot.util.UiHelper
import geometry.DroneState
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToLong

/**
 * Writes one CSV row per control sample to a CsvLogger. The logger exists only if
 * FlightControllerFlags.enabled is true when openLog runs; otherwise every call here
 * does nothing.
 */
class MissionLogger(
    val finishAction: LFCFinishAction,
    val speed: Double,
    val altitude: Double,
    val pathMode: LFCPathMode = LFCPathMode.StraightLines,
    val headingMode: LFCHeadingMode = LFCHeadingMode.Follow,
    val gimbalYaw: Double = 0.0,
    val gimbalPitchMode: LFCGimbalPitchMode = LFCGimbalPitchMode.Manual,
    val gimbalPitch: Double = 0.0,
    val photoIntervalMode: LFCPhotoIntervalMode = LFCPhotoIntervalMode.Time,
    val speedLimit: Double = 0.0,
    val loop: Boolean = false
) {
    /**
     * Null whenever logging is off or closeLog has run; logSample checks this field to decide
     * whether to write.
     */
    var logFile: CsvLogger? = null

    /**
     * Each instance keeps its own formatter, and SimpleDateFormat is not thread-safe, so calls to
     * logSample on one instance should not run at the same time.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)

    /**
     * The flag is read here once, so a later change to FlightControllerFlags.enabled does not
     * affect this instance unless openLog is called again.
     */
    init {
        openLog()
    }

    fun openLog() {
        if (FlightControllerFlags.enabled){
            logFile = CsvLogger("missionlogs", "mission")
            // The column order here must match the argument order in logSample's format call. The
            // whole header goes out as a single comma-joined line ending in a newline.
            logFile!!.enqueue(listOf(
                "timefromstart",
                "datetime",

                "droneLat",
                "droneLng",
                "droneYaw",
                "droneVelX",
                "droneVelY",
                "droneVelZ",
                "dronePosX",
                "dronePosY",
                "dronePosZ",
                "droneGimbalPitch",
                "droneGimbalYaw",
                "droneGimbalRoll",
                "droneElevator",
                "droneAileron",
                "droneThrottle",
                "droneRudder",

                "posErrX",
                "posErrY",
                "posErrZ",

                "velTargetX",
                "velTargetY",
                "velTargetZ",
                "velErrX",
                "velErrY",
                "velErrZ",

                "accelErrX",
                "accelErrY",
                "accelErrZ",

                "accelDerivX",
                "accelDerivY",
                "accelDerivZ",

                "accelIntX",
                "accelIntY",
                "accelIntZ",

                "accelTargetX",
                "accelTargetY",
                "accelTargetZ",

                "limitSpd",
                "limitXY",
                "limitZ",

                "sentRoll",
                "sentPitch",
                "sentThrottle",
                "sentYaw",

                "gimbalOutOn",
                "gimbalOutMode",
                "gimbalOutPitch",
                "gimbalOutYaw",
                "gimbalOutRoll",

                "wpIndex",
                "wpPathMode",
                "wpCornerRadius",
                "wpHeadingMode",
                "wpHeading",
                "wpTurnMode",

                "trackAccel",
                "peakSpeed",
                "trackLeash",
                "trackDesired",
                "trackLength",
                "trackErrX",
                "trackErrY",
                "trackErrZ",

                "current_speed",
                "end_speed",

                "slowingDown",
                "inCurve",
                "curveT",

                "targetYaw",
                "yawError",
                "yawErrorFiltered",
                "yawIntegral",
                "yawDerivative",
                "yawSpeedPreF",
                "actionsStarted",
                "actionsEnded",
                "currActionIndex"
            ).joinToString(",") + "\n")
        }
    }

    fun logSample(droneState: DroneState, posControl: PositionController, attControl: ControllerTarget, gControl: GimbalController, data: String) {
        // The lambda parameter shadows the field, so the row is built against the logger seen at
        // entry even if closeLog clears the field in the meantime.
        logFile?.let { logFile ->
            val time = ((UiHelper.elapsedRealtimeSeconds - logFile.startTime) * 1000.0).roundToLong()
            // Wall-clock time, which is kept apart from the elapsed-time column.
            val dateTime = dateFormat.format(Calendar.getInstance().time)

            val gOn = if (gControl.active) 1 else 0
            val gMode = gControl.mode.ordinal
            // A null target or override is written as 0.0, so in the log an absent value looks the
            // same as a real zero. The yaw and roll columns take speedOverride and rateOverride.
            val gPitch = gControl.targetAngle ?: 0.0
            val gYaw = gControl.speedOverride ?: 0.0
            val gRoll = gControl.rateOverride ?: 0.0

            // The booleans become 1 or 0 so they fit the %d fields.
            val speedLimitedFlag = if (posControl.isSpeedLimited) 1 else 0
            val xyLimitedFlag = if (posControl.isXyLimited) 1 else 0
            val zLimitedFlag = if (posControl.isZLimited) 1 else 0

            // Locale.US forces a dot as the decimal separator, because a comma decimal would split
            // values into extra CSV columns. The trailing data string is written unchanged, so the
            // header columns after gimbalOutRoll hold only whatever comma-separated values the
            // caller puts in it.
            val string = java.lang.String.format(
                Locale.US,
                "%d,%s,%.7f,%.7f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%d,%d,%d,%.2f,%.2f,%.2f,%.2f,%d,%d,%.2f,%.2f,%.2f,%s\n",
                time,
                dateTime,

                droneState.droneLocation.latitude,
                droneState.droneLocation.longitude,
                droneState.measuredYaw,
                droneState.measuredVel.xComponent,
                droneState.measuredVel.yComponent,
                droneState.measuredVel.zComponent,
                droneState.measuredPos.xComponent,
                droneState.measuredPos.yComponent,
                droneState.measuredPos.zComponent,
                droneState.gimbalState.pitch,
                droneState.gimbalState.yaw,
                droneState.gimbalState.roll,
                droneState.rcJoystickData.elevator,
                droneState.rcJoystickData.aileron,
                droneState.rcJoystickData.throttle,
                droneState.rcJoystickData.rudder,

                posControl.positionError.xComponent,
                posControl.positionError.yComponent,
                posControl.positionError.zComponent,

                posControl.velocityTarget.xComponent,
                posControl.velocityTarget.yComponent,
                posControl.velocityTarget.zComponent,
                posControl.velocityError.xComponent,
                posControl.velocityError.yComponent,
                posControl.velocityError.zComponent,

                posControl.accelError.xComponent,
                posControl.accelError.yComponent,
                posControl.accelError.zComponent,

                posControl.accelDerivative.xComponent,
                posControl.accelDerivative.yComponent,
                posControl.accelDerivative.zComponent,

                posControl.accelIntegral.xComponent,
                posControl.accelIntegral.yComponent,
                posControl.accelIntegral.zComponent,

                posControl.accelTarget.xComponent,
                posControl.accelTarget.yComponent,
                posControl.accelTarget.zComponent,

                speedLimitedFlag,
                xyLimitedFlag,
                zLimitedFlag,

                posControl.outputX,
                posControl.outputY,
                posControl.outputZ,
                attControl.targetValue,

                gOn,
                gMode,
                gPitch,
                gYaw,
                gRoll,

                data
            )
            // The row goes through the same queue as the header and ends with its own newline from
            // the format string.
            logFile.enqueue(string)
        }
    }

    /**
     * Shuts the logger down and then clears the field. Calling this twice is harmless, because the
     * second call finds null.
     */
    fun closeLog() {
        logFile?.shutdown()
        logFile = null
    }
}
