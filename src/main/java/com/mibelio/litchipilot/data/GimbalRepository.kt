/*
 * Exposes gimbal attitude and vertical-shot state as StateFlows and forwards rotation and
 * vertical-shot commands to GimbalCommander. Both flows are shared on the application scope. They
 * collect their source only while something subscribes, and they stop five seconds after the last
 * subscriber leaves.
 */
package com.mibelio.litchipilot.data

import javax.inject.Singleton
import javax.inject.Inject
import app.di2.ApplicationScope
import com.mibelio.litchipilot.data.defs.Attitude2
import com.mibelio.litchipilot.dronesdk.GimbalCommander
import com.mibelio.litchipilot.dronesdk.data.GimbalAttitudeDataSource
import com.mibelio.litchipilot.dronesdk.data.GimbalVerticalShotEnabledDataSource
import com.mibelio.litchipilot.flightcontroller.controllers.LFCGimbalRotationMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

@Singleton
class GimbalRepository @Inject constructor(
    gimbalAttitudeDataSource: GimbalAttitudeDataSource,
    gimbalVerticalShotEnabledDataSource: GimbalVerticalShotEnabledDataSource,
    private val gimbalCommands: GimbalCommander,
    @ApplicationScope private val externalScope: CoroutineScope
){

    /**
     * Holds a default Attitude2 until the source first emits.
     */
    val attitudeState: StateFlow<Attitude2> = gimbalAttitudeDataSource.attitudesSource.stateIn(
        externalScope,
        SharingStarted.WhileSubscribed(5000),
        Attitude2()
    )

    val verticalShotEnabled: StateFlow<Boolean> = gimbalVerticalShotEnabledDataSource.verticalShotEnabledSource.stateIn(
        externalScope,
        SharingStarted.WhileSubscribed(5000),
        false
    )

    fun rotate(gimbalPitch: Double?, gimbalRoll: Double?, gimbalYaw: Double?, mode: LFCGimbalRotationMode, dt: Double, onError: ((String?) -> Unit)?) {
        gimbalCommands.rotateByAngle(gimbalPitch, gimbalYaw, gimbalRoll, mode, dt, onError)
    }
    fun rotateBySpeed(speeds: Attitude2, onError: ((String?) -> Unit)?) {
        gimbalCommands.rotateBySpeed(speeds, onError)
    }

    /**
     * Toggles from the cached value. If verticalShotEnabled has never been collected, it still
     * reads false, so the call sends true whatever the gimbal's real setting is.
     */
    fun toggleVerticalShot() {
        val toggledValue = !verticalShotEnabled.value
        gimbalCommands.setVerticalShot(toggledValue)
    }
}
