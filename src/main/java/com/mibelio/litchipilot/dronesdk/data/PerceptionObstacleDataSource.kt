package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.ObstacleData2
import dji.v5.manager.aircraft.perception.PerceptionManager
import dji.v5.manager.aircraft.perception.data.ObstacleData
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
internal class PerceptionObstacleDataSource @Inject constructor() {

    companion object {
        private val logTag = PerceptionObstacleDataSource::class.simpleName
    }


    private fun toObstacleState(data: ObstacleData): ObstacleData2 =
        ObstacleData2(
            horizontalAngleInterval = data.horizontalAngleInterval,
            horizontalDistances = data.horizontalObstacleDistance,
            upwardDistance = data.upwardObstacleDistance,
            downwardDistance = data.downwardObstacleDistance
        )

    /**
     * Each collector adds its own listener. Closing clears every obstacle listener on the manager,
     * so stopping one collector also silences other collectors and listeners.
     */
    val obstacleFlow: Flow<ObstacleData2> = callbackFlow {
        PerceptionManager.getInstance().addObstacleDataListener { data ->
            trySend(
                toObstacleState(data!!)
            )
        }

        awaitClose {
            PerceptionManager.getInstance().clearAllObstacleDataListener()
        }
    }

}
