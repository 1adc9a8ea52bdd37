/*
 * Wraps the drone SDK for the app. It forwards teardown, remote ID, log-extension and
 * flight-record queries to DroneSdk and tracks connection state in a StateFlow. Calling connect
 * initializes the SDK, and isConnected stays false until the SDK callback reports otherwise.
 */
package com.mibelio.litchipilot.data

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.dronesdk.DroneSdk
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class DroneConnectionRepository @Inject constructor(private val droneSDKCommands: DroneSdk) {

    companion object {
        private val TAG = DroneConnectionRepository::class.simpleName
    }

    private val connected = MutableStateFlow(false)

    fun destroySdk() {
        droneSDKCommands.destroy()
    }

    fun applyRemoteIdStrategy() {
        droneSDKCommands.applyRemoteIdStrategy()
    }

    fun getLogFileExtension() = droneSDKCommands.getLogFileExtension()

    fun getFlightRecordPath() = droneSDKCommands.getFlightRecordPath()

    val isConnected = connected.asStateFlow()

    fun connect(
        ctx: Context,
        callback: ((isConnected: Boolean, error: Error?) -> Unit)? = null
    ) {
        // The caller's callback runs before connected is updated, so reading isConnected inside it
        // still returns the previous value.
        droneSDKCommands.init(ctx) { isConnected, er ->
            callback?.invoke(isConnected, er)
            connected.value = isConnected
        }
    }

}
