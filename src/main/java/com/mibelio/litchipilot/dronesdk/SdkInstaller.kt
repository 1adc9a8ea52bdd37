/*
 * Implements DroneSdkInitializer by passing the Application to Helper.install and nothing more.
 */
package com.mibelio.litchipilot.dronesdk

import android.app.Application

import com.cySdkyc.clx.Helper

object SdkInstaller : DroneSdkInitializer {
    private val tag = "DroneSDKSetup"

    override fun init(app: Application) {
        Helper.install(app)
    }
}
