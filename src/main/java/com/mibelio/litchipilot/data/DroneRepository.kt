/*
 * Exposes drone state gathered from several data sources as StateFlows and forwards simulator
 * commands. Each source flow is shared in the application scope with WhileSubscribed(5000).
 * Upstream collection therefore starts with the first subscriber and stops five seconds after the
 * last one leaves. Without a subscriber, .value holds the initial or last cached value. The
 * product type is mapped to a model description from ModelLoader. The type predicates read only
 * the current droneProductTypeFlow value.
 */
package com.mibelio.litchipilot.data

import javax.inject.Inject
import javax.inject.Singleton
import app.di2.ApplicationScope
import com.mibelio.litchipilot.data.defs.LCDroneModel
import com.mibelio.litchipilot.data.defs.LCDroneType
import com.mibelio.litchipilot.data.defs.Location2
import com.mibelio.litchipilot.data.defs.StatusWarning
import com.mibelio.litchipilot.dronesdk.DroneSimulatorCommands
import com.mibelio.litchipilot.dronesdk.data.DroneDeviceStatusDataSource
import com.mibelio.litchipilot.dronesdk.data.DroneFirmwareVersionDataSource
import com.mibelio.litchipilot.dronesdk.data.DroneHealthInfoDataSource
import com.mibelio.litchipilot.dronesdk.data.DroneIsConnectedDataSource
import com.mibelio.litchipilot.dronesdk.data.DroneProductTypeDataSource
import com.mibelio.litchipilot.util.ModelLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Drone repository class to gather flow states and forward commands to the [droneCommands] client.
 */
@Singleton
class DroneRepository @Inject constructor(
    droneIsConnectedDataSource: DroneIsConnectedDataSource,
    droneDeviceStatusDataSource: DroneDeviceStatusDataSource,
    droneHealthInfoDataSource: DroneHealthInfoDataSource,
    droneProductTypeDataSource: DroneProductTypeDataSource,
    droneFirmwareVersionDataSource: DroneFirmwareVersionDataSource,

    private val droneCommands: DroneSimulatorCommands,
    @ApplicationScope private val externalScope: CoroutineScope,
) {
    /**
     * Reads false until a subscriber starts collection and the source emits.
     */
    val isConnectedFlow: StateFlow<Boolean> = droneIsConnectedDataSource.connectedFlow
        .stateIn(externalScope, SharingStarted.WhileSubscribed(5000), false)

    val droneProductTypeFlow: StateFlow<LCDroneType> = droneProductTypeDataSource.droneTypeFlow
        .stateIn(externalScope, SharingStarted.WhileSubscribed(5000), LCDroneType.Unknown)

    /**
     * Reads its own current value. Once a known model is loaded, a later Unknown type keeps that
     * model instead of resetting it. For example, if Mini3Pro is loaded and then Unknown arrives,
     * Mini3Pro stays. A type with no matching entry gets the model whose id is Unknown.
     */
    val droneProductStateFlow: StateFlow<LCDroneModel> = droneProductTypeFlow.map {
        val newType = it

        if (droneProductStateFlow.value.id == LCDroneType.Unknown || it != LCDroneType.Unknown) {
            val models = ModelLoader.getDroneModels()
            models.firstOrNull { it.id == newType } ?: models
                .first { it.id == LCDroneType.Unknown }
        } else {
            droneProductStateFlow.value
        }
    }.stateIn(externalScope, SharingStarted.WhileSubscribed(5000), LCDroneModel())

    val firmwareVersionFlow: StateFlow<String?> =
        droneFirmwareVersionDataSource.droneFirmwareVersionSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000),
            null,
        )

    val droneVehicleStatusFlow: StateFlow<StatusWarning> = droneDeviceStatusDataSource.statuses
        .stateIn(externalScope, SharingStarted.WhileSubscribed(5000), StatusWarning())

    val droneHealthInfoFlow: StateFlow<List<StatusWarning>> = droneHealthInfoDataSource.healthInfos
        .stateIn(externalScope, SharingStarted.WhileSubscribed(5000), listOf())

    /**
     * Compares the product type only; isConnectedFlow is not consulted.
     */
    fun isConnectedAndMini3Pro(): Boolean = droneProductTypeFlow.value == LCDroneType.Mini3Pro

    /**
     * True for every known type except Mini3, so it is also true for Mini3Pro.
     */
    fun isConnectedNonMini3Pro(): Boolean = droneProductTypeFlow.value != LCDroneType.Mini3 && droneProductTypeFlow.value != LCDroneType.Unknown
    /**
     * False for Mini3Pro, Mini3 and Unknown, and true for every other type.
     */
    fun isConnectedNonMini3Family(): Boolean =
        droneProductTypeFlow.value != LCDroneType.Mini3Pro && droneProductTypeFlow.value != LCDroneType.Mini3 && droneProductTypeFlow.value != LCDroneType.Unknown
    fun isSimulatorEnabled(): Boolean = droneCommands.isSimulatorEnabled()

    fun isMini4Pro(): Boolean = droneProductTypeFlow.value == LCDroneType.Mini4Pro


    /**
     * True only for Matrice4, Matrice4D and M30.
     */
    fun isMatriceFamily(): Boolean =
        droneProductTypeFlow.value == LCDroneType.Matrice4 || droneProductTypeFlow.value == LCDroneType.Matrice4D || droneProductTypeFlow.value == LCDroneType.M30

    /**
     * True only for Mini4Pro, Mini3Pro and Mini3.
     */
    fun isMiniFamily(): Boolean =
        droneProductTypeFlow.value == LCDroneType.Mini4Pro || droneProductTypeFlow.value == LCDroneType.Mini3Pro || droneProductTypeFlow.value == LCDroneType.Mini3

    /**
     * Passes the location to the command client; the optional callback receives the String? result
     * that the client returns.
     */
    fun toggleSimulator(location: Location2, callback: ((String?) -> Unit)? = null) {
        droneCommands.toggleSimulator(location) {
            invokeCallbackIfPresent(callback, it)
        }
    }

    /**
     * Lets callers omit the callback without each call site checking for null.
     */
    private fun invokeCallbackIfPresent(function: ((String?) -> Unit)?, it: String?) {
        if (function != null) {
            function(it)
        }
    }

    companion object {
        private val TAG = DroneRepository::class.simpleName
    }
}
