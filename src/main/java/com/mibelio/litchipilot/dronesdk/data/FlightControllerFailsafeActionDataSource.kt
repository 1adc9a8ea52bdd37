/*
 * Streams the flight controller's failsafe action as a cold Flow of LCFailsafeAction and converts
 * between the SDK enum and the app enum. Each collector registers its own key listener with the
 * ProducerScope as holder, maps every update through fromSdkFailsafeAction, and cancels the
 * listener in awaitClose. The two companion mappers are public, so other code can translate values
 * without collecting the flow.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.LCFailsafeAction
import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.value.flightcontroller.FailsafeAction
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.listen
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class FlightControllerFailsafeActionDataSource @Inject constructor() {


    val failsafeActionSource: Flow<LCFailsafeAction> = callbackFlow {
        val key = FlightControllerKey.KeyFailsafeAction.create()

        key.listen(this) { f ->
            emitFailsafeAction(f)
        }

        awaitClose {
            cancelListener(key)
        }
    }

    /**
     * The result of trySend is returned but not checked, so an update offered to a full or closed
     * channel is lost.
     */
    private fun ProducerScope<LCFailsafeAction>.emitFailsafeAction(fa: FailsafeAction?) =
        trySend(fromSdkFailsafeAction(fa))

    private fun ProducerScope<LCFailsafeAction>.cancelListener(key: DJIKey<FailsafeAction>) {
        key.cancelListen(this)
    }

    companion object {
        private val TAG = FlightControllerFailsafeActionDataSource::class.simpleName

        /**
         * Only Hover, Landing and GoHome have SDK counterparts; every other app value becomes
         * FailsafeAction.UNKNOWN.
         */
        fun toSdkFailsafeAction(fa: LCFailsafeAction): FailsafeAction {
            return when (fa) {
                LCFailsafeAction.Hover -> FailsafeAction.HOVER
                LCFailsafeAction.Landing -> FailsafeAction.LANDING
                LCFailsafeAction.GoHome -> FailsafeAction.GOHOME
                else -> FailsafeAction.UNKNOWN
            }
        }

        /**
         * Null and any SDK value besides the three matched ones become Unknown, so GoHome goes to
         * GOHOME and back to GoHome, while unmatched values do not survive the round trip.
         */
        fun fromSdkFailsafeAction(fa: FailsafeAction?): LCFailsafeAction {
            return when (fa) {
                FailsafeAction.HOVER -> LCFailsafeAction.Hover
                FailsafeAction.LANDING -> LCFailsafeAction.Landing
                FailsafeAction.GOHOME -> LCFailsafeAction.GoHome
                else -> LCFailsafeAction.Unknown
            }
        }
    }
}
