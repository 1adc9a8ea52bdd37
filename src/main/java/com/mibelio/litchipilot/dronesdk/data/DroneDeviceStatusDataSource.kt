/*
 * Turns DJI device status changes into a cold Flow of the app's StatusWarning values. Each
 * collector adds its own listener to the shared DeviceStatusManager and removes that same instance
 * when collection ends. The add and remove calls therefore must receive one object. The private
 * mapper converts each status into a description, a code and a warning level, and it checks the
 * poor channel status before the general level table.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.LCStatusWarningLevel
import com.mibelio.litchipilot.data.defs.StatusWarning
import dji.v5.manager.diagnostic.DJIDeviceStatus
import dji.v5.manager.diagnostic.DJIDeviceStatusChangeListener
import dji.v5.manager.diagnostic.DeviceStatusManager
import dji.v5.manager.diagnostic.WarningLevel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class DroneDeviceStatusDataSource @Inject constructor() {

    val tag = "DroneDeviceStatusDataSource"

    val statuses: Flow<StatusWarning> = callbackFlow {
        // The first listener argument is ignored, and a null status emits nothing.
        val listener = DJIDeviceStatusChangeListener { _, status ->
            if (status != null)
                trySend(status.toDeviceStatusInfo())
        }
        // The listener is registered only after it is built, so removal in awaitClose refers to
        // exactly the object that was added.
        DeviceStatusManager.getInstance().addDJIDeviceStatusChangeListener(listener)

        awaitClose {
            DeviceStatusManager.getInstance().removeDJIDeviceStatusChangeListener(listener)
        }
    }

    private fun DJIDeviceStatus.toDeviceStatusInfo(): StatusWarning {
        // A poor wifi channel is reported as the normal status
        if (this == DJIDeviceStatus.CHLSTATUS_POOR) {
            return StatusWarning(
                description = DJIDeviceStatus.NORMAL.description(),
                code = DJIDeviceStatus.NORMAL.statusCode(),
                warningLevel = LCStatusWarningLevel.Normal
            )
        }

        // Any level other than the five listed, including a null from the SDK, maps to Unknown.
        return StatusWarning(
            description = description(), code = statusCode(), warningLevel = when (warningLevel()) {
                WarningLevel.NORMAL -> LCStatusWarningLevel.Normal
                WarningLevel.NOTICE -> LCStatusWarningLevel.Notice
                WarningLevel.CAUTION -> LCStatusWarningLevel.Caution
                WarningLevel.WARNING -> LCStatusWarningLevel.Warning
                WarningLevel.SERIOUS_WARNING -> LCStatusWarningLevel.Serious_Warning
                else -> LCStatusWarningLevel.Unknown
            }
        )
    }
}
