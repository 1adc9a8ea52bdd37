/*
 * Turns the DJI SDK's aircraft velocity key into a cold flow of Vector3 values. Each collector
 * registers its own listener on the key, and that listener is cancelled when the collector's flow
 * closes.
 */
package com.mibelio.litchipilot.dronesdk.data

import dji.sdk.keyvalue.key.FlightControllerKey
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import geometry.Vector3
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

/**
 * Reports drone velocity
 */
@Singleton
class DroneVelocityDataSource @Inject constructor() {
    private val tag = "DroneVelocityDataSource"

    /**
     * Provide velocity updates as [Vector3] values
     */
    val velocities = callbackFlow<Vector3> {
        // Wrap the DJI SDK velocity listener
        FlightControllerKey.KeyAircraftVelocity.create().run {
            listen(this@callbackFlow) { velocity ->
                velocity?.run {
                    // Null readings are skipped. The x, y and z components are widened to Double
                    // in that order.
                    trySend(Vector3(x.toDouble(), y.toDouble(), z.toDouble()))
                }
            }
            awaitClose {
                cancelListen(this@callbackFlow)
            }
        }
    }

}
