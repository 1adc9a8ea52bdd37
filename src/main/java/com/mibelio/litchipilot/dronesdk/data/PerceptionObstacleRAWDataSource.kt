/*
 * Streams the SDK's omnidirectional radar status key as ObstacleData2, the same type
 * PerceptionObstacleDataSource emits. Each collector creates the key and listens with its producer
 * scope as holder. Each status is converted through toRadarState, and the listener is cancelled
 * when collection ends.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.ObstacleData2
import dji.sdk.keyvalue.key.FlightAssistantKey
import dji.sdk.keyvalue.value.flightassistant.PerceptionPushOmnidirectionalRadarStatus
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class PerceptionObstacleRAWDataSource @Inject constructor() {

    companion object {
        private val logTag = PerceptionObstacleRAWDataSource::class.simpleName
    }


    /**
     * The angle interval is fixed at 1 rather than read from the status. Up and down distances are
     * narrowed with toInt, while dists is passed as is.
     */
    private fun toRadarState(status:PerceptionPushOmnidirectionalRadarStatus):ObstacleData2 =
        ObstacleData2(
            horizontalAngleInterval = 1,
            horizontalDistances = status.dists,
            upwardDistance = status.upDist.toInt(),
            downwardDistance = status.downDist.toInt()
        )

    val radarFlow: Flow<ObstacleData2> = callbackFlow {
        val key = FlightAssistantKey.KeyOmnidirectionalRadarStatus.create()
        // A null status sends ObstacleData2() instead of being skipped, so collectors still get an
        // emission.
        key.listen(this) { status->
            // A missing value is reported as the default state
            trySend(status?.let{toRadarState(status)}?:ObstacleData2())
        }

        // Cancels only the listener registered under this producer scope, leaving other
        // collectors' listeners in place.
        awaitClose {
            key.cancelListen(this)
        }
    }

}
