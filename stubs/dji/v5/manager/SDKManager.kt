// Stand-in for the drone SDK's entry point (dji.v5.manager.SDKManager): init reports its progress,
// registerApp registers (no licence server is asked) and then connects the simulated aircraft,
// destroy disconnects it. The callbacks run on the caller's thread.
package dji.v5.manager

import android.content.Context
import dji.v5.common.error.SdkError
import dji.v5.common.register.DJISDKInitEvent
import dji.v5.manager.aircraft.simulator.SimulatedAircraft
import dji.v5.manager.interfaces.SDKManagerCallback

class SDKManager private constructor() {
    internal var context: Context? = null
        private set
    private var callback: SDKManagerCallback? = null

    fun init(context: Context, callback: SDKManagerCallback) {
        this.context = context.applicationContext ?: context
        this.callback = callback
        callback.onInitProcess(DJISDKInitEvent.INITIALIZE_COMPLETE, 100)
    }

    fun registerApp() {
        val cb = callback ?: return
        if (context == null) return cb.onRegisterFailure(SdkError("NOT_INITIALIZED", "The SDK is not initialized"))
        cb.onRegisterSuccess()
        SimulatedAircraft.connect()
        cb.onProductConnect(PRODUCT_ID)
    }

    fun destroy() {
        if (SimulatedAircraft.isConnected()) {
            SimulatedAircraft.disconnect()
            callback?.onProductDisconnect(PRODUCT_ID)
        }
        callback = null
        context = null
    }

    companion object {
        private const val PRODUCT_ID = 0
        private val instance = SDKManager()
        fun getInstance() = instance
    }
}
