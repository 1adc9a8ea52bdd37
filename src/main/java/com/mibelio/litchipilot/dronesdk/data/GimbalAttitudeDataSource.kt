/*
 * Turns gimbal attitude updates from the SDK into Attitude2 values in a cold Flow. Each collector
 * gets its own key listener, which is removed when collection stops.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.Attitude2
import dji.sdk.keyvalue.key.GimbalKey
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class GimbalAttitudeDataSource @Inject constructor() {
    val tag: String = GimbalAttitudeDataSource::class.java.simpleName

    val attitudesSource: Flow<Attitude2> = callbackFlow {
        val key = GimbalKey.KeyGimbalAttitude.create()

        key.listen(this) {
            // Null updates are dropped rather than replaced, so collectors only see real readings.
            if (it != null) {
                trySend(
                    Attitude2(
                        it.pitch.toDouble(),
                        it.roll.toDouble(),
                        it.yaw.toDouble()
                    )
                )
            }
        }

        awaitClose { key.cancelListen(this) }
    }
}
