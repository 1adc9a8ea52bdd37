// Stand-in for the drone SDK's virtual sticks (dji.v5.manager.aircraft.virtualstick): enabling hands
// the simulated aircraft's control to the app, whose stick commands then fly it.
package dji.v5.manager.aircraft.virtualstick

import dji.sdk.keyvalue.value.flightcontroller.FlightControlAuthorityChangeReason
import dji.sdk.keyvalue.value.flightcontroller.VirtualStickFlightControlParam
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.SdkError
import dji.v5.manager.aircraft.simulator.SimulatedAircraft
import java.util.concurrent.CopyOnWriteArrayList

class VirtualStickState(private val owner: String) {
    fun getCurrentFlightControlAuthorityOwner() = owner
}

interface VirtualStickStateListener {
    fun onVirtualStickStateUpdate(stickState: VirtualStickState)
    fun onChangeReasonUpdate(reason: FlightControlAuthorityChangeReason)
}

class VirtualStickManager private constructor() {
    private val listeners = CopyOnWriteArrayList<VirtualStickStateListener>()
    private var advanced = false

    fun setVirtualStickAdvancedModeEnabled(enabled: Boolean) {
        advanced = enabled
    }

    fun enableVirtualStick(callback: CommonCallbacks.CompletionCallback) = switch(true, callback)

    fun disableVirtualStick(callback: CommonCallbacks.CompletionCallback) = switch(false, callback)

    private fun switch(enabled: Boolean, callback: CommonCallbacks.CompletionCallback) {
        if (!SimulatedAircraft.isConnected()) return callback.onFailure(SdkError("NOT_CONNECTED", "No aircraft connected"))
        SimulatedAircraft.setVirtualStick(enabled)
        callback.onSuccess()
        val state = VirtualStickState(if (enabled) "MSDK" else "RC")
        listeners.forEach {
            it.onVirtualStickStateUpdate(state)
            // Only the app's own switches are reported, each with MSDK_REQUEST and synchronously
            // after the callback. A real aircraft also reports control taken back by the remote
            // controller.
            it.onChangeReasonUpdate(FlightControlAuthorityChangeReason.MSDK_REQUEST)
        }
    }

    /** Only the advanced (velocity) parameters are taken, as the simulated aircraft flies by them. */
    fun sendVirtualStickAdvancedParam(param: VirtualStickFlightControlParam) {
        if (advanced) SimulatedAircraft.stick(param)
    }

    fun setVirtualStickStateListener(listener: VirtualStickStateListener) {
        listeners.add(listener)
    }

    fun clearAllVirtualStickStateListener() = listeners.clear()

    companion object {
        private val instance = VirtualStickManager()
        fun getInstance() = instance
    }
}
