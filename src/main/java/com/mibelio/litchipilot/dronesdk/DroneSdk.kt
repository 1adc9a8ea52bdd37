/*
 * Starts the vendor SDK and reports the outcome of app registration to the caller. init hands
 * SDKManager an InitCallback, and any progress event marks this instance initialized. The
 * INITIALIZE_COMPLETE event triggers registerApp, and the register success or failure event then
 * invokes the caller's callback. destroy checks that flag, so the SDK is torn down only after init
 * has started reporting progress.
 */
package com.mibelio.litchipilot.dronesdk

import android.content.Context
import android.util.Log

import dji.v5.common.error.IDJIError
import dji.v5.common.register.DJISDKInitEvent
import dji.v5.manager.SDKManager
import dji.v5.manager.aircraft.flightrecord.FlightLogManager
import dji.v5.manager.aircraft.uas.AreaStrategy
import dji.v5.manager.aircraft.uas.UASRemoteIDManager
import dji.v5.manager.interfaces.SDKManagerCallback

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DroneSdk @Inject constructor() {
    companion object {
        private val tag = DroneSdk::class.simpleName
    }
    /**
     * Written only from InitCallback.onInitProcess and read by destroy.
     */
    private var initialized = false

    /**
     * Nested rather than inner, so it takes the owning DroneSdk as a parameter to set its
     * initialized flag.
     */
    class InitCallback (private val callback: (success: Boolean, err: Error?)->Unit, private val sdk: DroneSdk) : SDKManagerCallback {
        override fun onDatabaseDownloadProgress(progress: Long, total: Long) {
            Log.d(tag, "onDatabaseDownloadProgress ")
        }

        override fun onInitProcess(event: DJISDKInitEvent, process: Int) {
            Log.d(tag, "onInitProcess")
            // Any progress event marks the SDK initialized, even one before INITIALIZE_COMPLETE,
            // so destroy will proceed once init has started reporting.
            sdk.initialized = true
            if (event === DJISDKInitEvent.INITIALIZE_COMPLETE) {
                    Log.d(tag, "start registerApp")
                    SDKManager.getInstance().registerApp()
                }
        }

        override fun onProductConnect(productId: Int) {
            Log.d(tag, "onProductConnect")
        }

        override fun onProductDisconnect(productId: Int) {
            Log.d(tag, "onProductDisconnect")
        }

        override fun onProductChanged(productId: Int) {
            Log.d(tag, "onProductChanged")
        }

        /**
         * The SDK error's description becomes the message of a plain Error; on success null is
         * passed instead.
         */
        override fun onRegisterFailure(error: IDJIError) {
            Log.d(tag, "onRegisterFailure")
            callback(false, Error(error.description()))
        }

        override fun onRegisterSuccess() {
            // notify app about sdk initialization
            Log.d(tag, "onRegisterSuccess")
            callback(true, null)
        }

    }

    /**
     * The result arrives only through cb from the register events, not as a return value of this
     * call.
     */
    fun init (ctx: Context, cb: (success: Boolean, err: Error?)->Unit) {
        Log.d(tag, "init dji sdk")
        SDKManager.getInstance().init(ctx, InitCallback(cb, this))
    }

    fun getFlightRecordPath () : String? {
        val flightLogManager = FlightLogManager.getInstance()
        return flightLogManager.flightRecordPath
    }

    /**
     * Returns the bare extension, without a leading dot.
     */
    fun getLogFileExtension(): String {
        return  "txt"
    }

    fun applyRemoteIdStrategy() {
        // The US strategy is applied only when the area strategy is anything other than UNKNOWN. Otherwise the
        // current strategy is left untouched.
        if (UASRemoteIDManager.getInstance().uasRemoteIDAreaStrategy != AreaStrategy.UNKNOWN)
            UASRemoteIDManager.getInstance().setUASRemoteIDAreaStrategy(AreaStrategy.US_STRATEGY)
    }

    /**
     * Any exception from the SDK's destroy is logged and swallowed, so callers never see a failure
     * here.
     */
    fun destroy () {
        if (!initialized) {
            return
        }

        Log.d(tag, "destroy sdk")
        try {
            SDKManager.getInstance().destroy()
        } catch (e: Exception) {
            Log.e(tag, "destroy sdk error", e)
            e.printStackTrace()
        }
    }
}
