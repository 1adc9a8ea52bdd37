// Stand-in for the drone SDK's simulator switch (dji.v5.manager.aircraft.simulator.SimulatorManager):
// switched on, it puts the simulated aircraft on the ground at the given place; switched off, back
// at its start position.
package dji.v5.manager.aircraft.simulator

import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.SdkError

class SimulatorManager private constructor() {
    val isSimulatorEnabled: Boolean
        get() = SimulatedAircraft.simulating

    fun enableSimulator(settings: InitializationSettings, callback: CommonCallbacks.CompletionCallback) {
        if (!SimulatedAircraft.isConnected()) return callback.onFailure(SdkError("NOT_CONNECTED", "No aircraft connected"))
        SimulatedAircraft.startSimulation(settings.location, settings.satelliteCount)
        callback.onSuccess()
    }

    fun disableSimulator(callback: CommonCallbacks.CompletionCallback) {
        if (!SimulatedAircraft.simulating) return callback.onFailure(SdkError("NOT_RUNNING", "The simulator is off"))
        SimulatedAircraft.stopSimulation()
        callback.onSuccess()
    }

    companion object {
        private val instance = SimulatorManager()
        fun getInstance() = instance
    }
}

/** Where the simulated flight starts and how many satellites it sees. */
class InitializationSettings private constructor(val location: LocationCoordinate2D, val satelliteCount: Int) {
    companion object {
        @JvmStatic
        fun createInstance(location: LocationCoordinate2D, satelliteCount: Int) = InitializationSettings(location, satelliteCount)
    }
}
