// Stand-in for the drone SDK's perception manager (dji.v5.manager.aircraft.perception.PerceptionManager):
// keeps the obstacle-avoidance type; the simulated aircraft senses no obstacles, so its listeners
// hear nothing.
package dji.v5.manager.aircraft.perception

import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.SdkError
import dji.v5.manager.aircraft.perception.data.ObstacleAvoidanceType
import dji.v5.manager.aircraft.perception.listener.ObstacleDataListener
import dji.v5.manager.aircraft.simulator.SimulatedAircraft
import java.util.concurrent.CopyOnWriteArrayList

class PerceptionManager private constructor() {
    private var type = ObstacleAvoidanceType.BRAKE
    private val obstacleListeners = CopyOnWriteArrayList<ObstacleDataListener>()

    fun setObstacleAvoidanceType(type: ObstacleAvoidanceType, callback: CommonCallbacks.CompletionCallback) {
        if (!SimulatedAircraft.isConnected()) return callback.onFailure(SdkError("NOT_CONNECTED", "No aircraft connected"))
        this.type = type
        callback.onSuccess()
    }

    fun getObstacleAvoidanceType(callback: CommonCallbacks.CompletionCallbackWithParam<ObstacleAvoidanceType>) {
        if (!SimulatedAircraft.isConnected()) return callback.onFailure(SdkError("NOT_CONNECTED", "No aircraft connected"))
        callback.onSuccess(type)
    }

    /**
     * Listeners added here are kept but never called, so they get no obstacle data. The SDK passes
     * them readings from the aircraft's sensors.
     */
    fun addObstacleDataListener(listener: ObstacleDataListener) {
        obstacleListeners.add(listener)
    }

    fun removeObstacleDataListener(listener: ObstacleDataListener) = obstacleListeners.remove(listener)

    companion object {
        private val instance = PerceptionManager()
        fun getInstance() = instance
    }
}
