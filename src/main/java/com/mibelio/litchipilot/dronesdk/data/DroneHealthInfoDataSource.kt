/*
 * Streams the SDK's device health warnings as lists of the app's StatusWarning. Each collector
 * registers its own change listener on the DeviceHealthManager instance; each callback's list is
 * mapped element by element and sent as one list, while a null list is ignored.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.LCStatusWarningLevel
import com.mibelio.litchipilot.data.defs.StatusWarning
import dji.v5.manager.diagnostic.DJIDeviceHealthInfo
import dji.v5.manager.diagnostic.DJIDeviceHealthInfoChangeListener
import dji.v5.manager.diagnostic.DeviceHealthManager
import dji.v5.manager.diagnostic.WarningLevel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@Singleton
class DroneHealthInfoDataSource @Inject constructor() {

    companion object {
        private val TAG : String? = DroneHealthInfoDataSource::class.simpleName
    }

    private val _healthInfosSource: Flow<List<StatusWarning>> = callbackFlow {
        val healthManager = DeviceHealthManager.getInstance()
        val listener = DJIDeviceHealthInfoChangeListener { warnings ->
            warnings?.let { warnings ->
                val mappedWarnings = warnings.map { mapHealthInfo(it!!) }
                // Each callback's list becomes exactly one emission, an empty list included;
                // trySend drops it if the channel buffer is full.
                trySend(mappedWarnings)
            }
        }
        healthManager.addDJIDeviceHealthInfoChangeListener(listener)
        // Removes only the listener added above from the shared DeviceHealthManager instance.
        awaitClose { healthManager.removeDJIDeviceHealthInfoChangeListener(listener) }
    }

    val healthInfos: Flow<List<StatusWarning>>
        get() = _healthInfosSource

    /**
     * Copies the description and information code unchanged and translates the SDK warning level;
     * any level outside the five listed becomes Unknown.
     */
    private fun mapHealthInfo(djiDeviceHealthInfo: DJIDeviceHealthInfo): StatusWarning {
        return StatusWarning(
            description = djiDeviceHealthInfo.description(),
            code = djiDeviceHealthInfo.informationCode(),
            warningLevel = when (djiDeviceHealthInfo.warningLevel()) {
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
