/*
 * Turns the SDK's omnidirectional obstacle avoidance status key into a Flow of PerceptionInfo.
 * Each collection of obstacleAvoidanceFlow creates the key and registers a listener owned by the
 * collector's producer scope. Every pushed status is converted through buildState, and the
 * listener is cancelled when the collector stops.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.PerceptionInfo
import dji.sdk.keyvalue.key.FlightAssistantKey
import dji.sdk.keyvalue.value.flightassistant.OmnidirectionalObstacleAvoidanceStatus
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class PerceptionInfoRAWDataSource @Inject constructor() {

    companion object {
        private val logTag = PerceptionInfoRAWDataSource::class.simpleName
    }

    /**
     * Copies all sixteen flags one-to-one: eight Working flags and eight Enable flags, one of each
     * for up, left, right, back, front, down, vertical and horizontal.
     */
    private fun buildState(status: OmnidirectionalObstacleAvoidanceStatus): PerceptionInfo =
        PerceptionInfo(
            isUpObstacleAvoidanceWorking = status.isUpObstacleAvoidanceWorking,
            isLeftObstacleAvoidanceWorking = status.isLeftObstacleAvoidanceWorking,
            isRightObstacleAvoidanceWorking = status.isRightObstacleAvoidanceWorking,
            isBackObstacleAvoidanceWorking = status.isBackObstacleAvoidanceWorking,
            isFrontObstacleAvoidanceWorking = status.isFrontObstacleAvoidanceWorking,
            isDownObstacleAvoidanceWorking = status.isDownObstacleAvoidanceWorking,
            isVerticalObstacleAvoidanceWorking = status.isVerticalObstacleAvoidanceWorking,
            isHorizontalObstacleAvoidanceWorking = status.isHorizontalObstacleAvoidanceWorking,
            isUpObstacleAvoidanceEnable = status.isUpObstacleAvoidanceEnable,
            isLeftObstacleAvoidanceEnable = status.isLeftObstacleAvoidanceEnable,
            isRightObstacleAvoidanceEnable = status.isRightObstacleAvoidanceEnable,
            isBackObstacleAvoidanceEnable = status.isBackObstacleAvoidanceEnable,
            isFrontObstacleAvoidanceEnable = status.isFrontObstacleAvoidanceEnable,
            isDownObstacleAvoidanceEnable = status.isDownObstacleAvoidanceEnable,
            isVerticalObstacleAvoidanceEnable = status.isVerticalObstacleAvoidanceEnable,
            isHorizontalObstacleAvoidanceEnable = status.isHorizontalObstacleAvoidanceEnable
        )

    /**
     * The flow is cold, so nothing is registered until collection starts. Every collector gets its
     * own key and listener rather than sharing one subscription.
     */
    val obstacleAvoidanceFlow: Flow<PerceptionInfo> = callbackFlow {
        val key = FlightAssistantKey.KeyOmnidirectionalObstacleAvoidance.create()
        // The producer scope is passed as the listener's holder, so cancelListen below finds this
        // registration by the same object. trySend does not suspend, and if the channel buffer is
        // full the update is dropped.
        key.listen(this) { status ->
            // A missing value is reported as the default state
            trySend(status?.let { buildState(it) } ?: PerceptionInfo())
        }

        // Keeps the producer open until the collector cancels, since callbackFlow fails if its
        // block returns without awaitClose. Inside this lambda, this is still the producer scope,
        // which matches the holder given to listen.
        awaitClose {
            key.cancelListen(this)
        }
    }

}
