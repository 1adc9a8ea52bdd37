/*
 * Exposes obstacle distance readings from the SDK's PerceptionManager as a Flow of ObstacleData2.
 * On collection a listener is added to the manager. Each callback's ObstacleData is mapped by
 * toObstacleState and sent, and the listener is removed when the flow closes.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.ObstacleData2
import dji.v5.manager.aircraft.perception.PerceptionManager
import dji.v5.manager.aircraft.perception.data.ObstacleData
import dji.v5.manager.aircraft.perception.listener.ObstacleDataListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
internal class PerceptionObstacleDataSource @Inject constructor() {

    companion object {
        private val logTag = PerceptionObstacleDataSource::class.simpleName
    }


    /**
     * Field names differ between the two types, for example horizontalObstacleDistance becomes
     * horizontalDistances. Values are passed through unchanged.
     */
    private fun toObstacleState(data: ObstacleData): ObstacleData2 =
        ObstacleData2(
            horizontalAngleInterval = data.horizontalAngleInterval,
            horizontalDistances = data.horizontalObstacleDistance,
            upwardDistance = data.upwardObstacleDistance,
            downwardDistance = data.downwardObstacleDistance
        )

    /**
     * Each collector adds its own listener. Closing removes only that collector's listener,
     * so other collectors and listeners keep receiving data.
     */
    val obstacleFlow: Flow<ObstacleData2> = callbackFlow {
        // A null data argument throws NullPointerException from the !! inside the callback.
        val listener = ObstacleDataListener { data ->
            trySend(
                toObstacleState(data!!)
            )
        }
        PerceptionManager.getInstance().addObstacleDataListener(listener)

        // Removal needs the same listener instance that was added, which is why it is held in a
        // local.
        awaitClose {
            PerceptionManager.getInstance().removeObstacleDataListener(listener)
        }
    }

}
