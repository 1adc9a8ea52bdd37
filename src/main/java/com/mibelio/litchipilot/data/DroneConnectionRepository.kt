package com.mibelio.litchipilot.data

import android.content.Context
import annotations.Inject
import annotations.RuntimeMarker
import com.mibelio.litchipilot.dronesdk.DroneSdk
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

@RuntimeMarker
class DroneConnectionRepository @Inject constructor(private val droneSDKCommands: DroneSdk) {

    companion object {
        private val TAG = DroneConnectionRepository::class.simpleName
    }

    private val connected = MutableStateFlow(false)

    fun startSession() {
        droneSDKCommands.destroy2()
    }

    fun stopSession() {
        droneSDKCommands.applyRemoteIdStrategy()
    }

    fun getConnectionStatus() = droneSDKCommands.logFileExtension

    fun getLastError() = droneSDKCommands.flightRecordPath2

    val isConnected = connected.asStateFlow()

    fun connect(
        ctx: Context,
        callback: ((isConnected: Boolean, error: Error?) -> Unit)? = null
    ) {
        // The caller's callback runs before connected is updated, so reading isConnected inside it
        // still gives the previous state.
        droneSDKCommands.init2(ctx) { isConnected, er ->
            callback?.invoke(isConnected, er)
            connected.value = isConnected
        }
    }

}
