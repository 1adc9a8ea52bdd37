// Stand-in for the drone SDK's onboard waypoint missions (dji.v5.manager.aircraft.waypoint3): a
// mission uploaded here is flown by the simulated aircraft itself once it is connected. Starting
// takes off when the aircraft is on the ground, then the aircraft flies to each waypoint in turn,
// runs its actions there and ends with the mission's finish action. The execute state and the
// target waypoint go to the execute listeners, each action's start and end to the action listeners.
package dji.v5.manager.aircraft.waypoint3

import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.value.gimbal.GimbalAngleRotation
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.SdkError
import dji.v5.manager.KeyManager
import dji.v5.manager.aircraft.simulator.SimulatedAircraft
import dji.v5.manager.aircraft.waypoint3.model.WaypointMission
import dji.v5.manager.aircraft.waypoint3.model.WaypointMissionAction
import dji.v5.manager.aircraft.waypoint3.model.WaypointMissionActionType
import dji.v5.manager.aircraft.waypoint3.model.WaypointMissionExecuteState
import dji.v5.manager.aircraft.waypoint3.model.WaypointMissionFinishAction
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.min

/** Told of each change of the execute state and of the target waypoint (its index in the uploaded mission). */
fun interface WaypointMissionExecuteListener {
    fun onExecuteStateUpdate(state: WaypointMissionExecuteState, targetWaypointIndex: Int)
}

class WaypointMissionManager private constructor() {
    private val executeListeners = CopyOnWriteArrayList<WaypointMissionExecuteListener>()
    private val actionListeners = CopyOnWriteArrayList<WaypointActionListener>()
    private var mission: WaypointMission? = null
    private var state = WaypointMissionExecuteState.READY
    private var target = 0
    private var nextAction = 0
    private var stayTicks = 0
    private var heading = 0.0

    fun addWaypointMissionExecuteListener(listener: WaypointMissionExecuteListener) = executeListeners.add(listener)
    fun removeWaypointMissionExecuteListener(listener: WaypointMissionExecuteListener) = executeListeners.remove(listener)
    fun addWaypointActionListener(listener: WaypointActionListener) = actionListeners.add(listener)
    fun removeWaypointActionListener(listener: WaypointActionListener) = actionListeners.remove(listener)

    /** Hands the mission to the aircraft, one waypoint at a time, telling [progress] the percentage sent. */
    fun uploadMission(mission: WaypointMission, progress: (Int) -> Unit, callback: CommonCallbacks.CompletionCallback) =
        synchronized(SimulatedAircraft) {
            val refusal = when {
                !SimulatedAircraft.isConnected() -> SdkError("NOT_CONNECTED", "No aircraft connected")
                state != WaypointMissionExecuteState.READY -> SdkError("BUSY", "A mission is running")
                mission.waypoints.isEmpty() -> SdkError("INVALID_MISSION", "The mission has no waypoints")
                else -> null
            }
            if (refusal != null) return@synchronized callback.onFailure(refusal)
            for (i in mission.waypoints.indices) progress((i + 1) * 100 / mission.waypoints.size)
            this.mission = mission
            callback.onSuccess()
        }

    // Each change holds the aircraft's lock, the one its clock holds while it asks step().
    fun startMission(callback: CommonCallbacks.CompletionCallback) = synchronized(SimulatedAircraft) {
        val refusal = when {
            mission == null -> SdkError("NO_MISSION", "No mission uploaded")
            !SimulatedAircraft.isConnected() -> SdkError("NOT_CONNECTED", "No aircraft connected")
            state != WaypointMissionExecuteState.READY -> SdkError("BUSY", "A mission is running")
            else -> null
        }
        if (refusal != null) return@synchronized callback.onFailure(refusal)
        if (KeyManager.getInstance().getValue(DJIKey(FlightControllerKey.KeyIsFlying)) != true) SimulatedAircraft.takeOff()
        heading = KeyManager.getInstance().getValue(DJIKey(FlightControllerKey.KeyCompassHeading)) ?: 0.0
        target = 0
        nextAction = 0
        SimulatedAircraft.autopilot = ::step
        update(WaypointMissionExecuteState.EXECUTING)
        callback.onSuccess()
    }

    fun stopMission(callback: CommonCallbacks.CompletionCallback) = synchronized(SimulatedAircraft) {
        if (state == WaypointMissionExecuteState.READY) return@synchronized callback.onFailure(SdkError("NOT_RUNNING", "No mission is running"))
        end()
        callback.onSuccess()
    }

    /** Ends a running mission where the aircraft can no longer fly it: it is switched off, or the simulator moved it. */
    internal fun abort() = synchronized(SimulatedAircraft) { if (state != WaypointMissionExecuteState.READY) end() }

    private fun update(newState: WaypointMissionExecuteState) {
        state = newState
        executeListeners.forEach { it.onExecuteStateUpdate(state, target) }
    }

    private fun end() {
        SimulatedAircraft.autopilot = null
        update(WaypointMissionExecuteState.READY)
    }

    /** One step of the aircraft's clock: the velocity towards the target waypoint, or the hover while its actions run. */
    private fun step(): DoubleArray? {
        val m = mission ?: return null
        val here = KeyManager.getInstance().getValue(DJIKey(FlightControllerKey.KeyAircraftLocation3D)) ?: return null
        val point = m.waypoints[target]
        val north = Math.toRadians(point.latitude - here.latitude) * EARTH_RADIUS
        val east = Math.toRadians(point.longitude - here.longitude) * EARTH_RADIUS * cos(Math.toRadians(here.latitude))
        val up = point.altitude - here.altitude
        val distance = hypot(hypot(north, east), up)
        if (distance > ARRIVED) {
            // The leg's speed is the one of the waypoint it leaves; it slows down over the last metres.
            val speed = min(m.waypoints[maxOf(target - 1, 0)].speed, distance)
            if (hypot(north, east) > ARRIVED) heading = Math.toDegrees(atan2(east, north))
            return doubleArrayOf(north / distance * speed, east / distance * speed, up / distance * speed, heading)
        }
        if (state == WaypointMissionExecuteState.RETURN_TO_START_POINT) {
            end()
            return null
        }
        if (runActions(point.actions)) {
            nextAction = 0
            if (target + 1 < m.waypoints.size) {
                target++
                update(state)
            } else finish(m.finishAction)
        }
        return if (SimulatedAircraft.autopilot == null) null else doubleArrayOf(0.0, 0.0, 0.0, heading)
    }

    /** Runs the waypoint's actions from the next one on; true once all are done. */
    private fun runActions(actions: List<WaypointMissionAction>): Boolean {
        while (nextAction < actions.size) {
            val action = actions[nextAction]
            if (stayTicks == 0) actionListeners.forEach { it.onExecutionStart(target, nextAction) }
            when (action.type) {
                WaypointMissionActionType.STAY -> if (++stayTicks * STEP_MS < action.param) return false
                WaypointMissionActionType.ROTATE_AIRCRAFT -> heading = action.param.toDouble()
                WaypointMissionActionType.ROTATE_GIMBAL_PITCH ->
                    SimulatedAircraft.rotateGimbal(GimbalAngleRotation().apply { pitch = action.param.toDouble(); isYawIgnored = true; isRollIgnored = true })
            }
            stayTicks = 0
            actionListeners.forEach { it.onExecutionFinish(target, nextAction, null) }
            nextAction++
        }
        return true
    }

    private fun finish(action: WaypointMissionFinishAction) {
        when (action) {
            WaypointMissionFinishAction.NO_ACTION -> end()
            WaypointMissionFinishAction.GO_HOME -> end().also { SimulatedAircraft.goHome() }
            WaypointMissionFinishAction.AUTO_LAND -> end().also { SimulatedAircraft.startLanding() }
            WaypointMissionFinishAction.GO_FIRST_WAYPOINT -> {
                target = 0
                update(WaypointMissionExecuteState.RETURN_TO_START_POINT)
            }
        }
    }

    companion object {
        private const val EARTH_RADIUS = 6371000.0
        private const val ARRIVED = 0.5 // metres from a waypoint that count as reached
        private const val STEP_MS = 100
        private val instance = WaypointMissionManager()
        fun getInstance() = instance
    }
}
