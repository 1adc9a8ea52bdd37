package com.mibelio.litchipilot

import android.content.Context
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import app.di.BaseApplication
import com.mibelio.litchipilot.data.defs.LCParseAppBuild
import com.mibelio.litchipilot.data.defs.LCParseFlight
import com.mibelio.litchipilot.data.defs.LCParseFolder
import com.mibelio.litchipilot.dronesdk.SdkInstaller
import com.mibelio.litchipilot.util.FileUtils
import com.mibelio.litchipilot.util.ServerConfig
import com.parse.Parse
import com.parse.ParseObject
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

/**
 * The application: BaseApplication builds its component and injects the worker factory, which
 * WorkManager takes through this class's configuration. The drone SDK is installed before anything
 * else runs; Parse and the app's file folders are set up at start.
 */
@HiltAndroidApp
class LitchiApplication : BaseApplication(), Configuration.Provider {
    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        SdkInstaller.init(this)
    }

    override fun onCreate() {
        super.onCreate()
        FileUtils.init(this)
        ParseObject.registerSubclass(LCParseFlight::class.java)
        ParseObject.registerSubclass(LCParseFolder::class.java)
        ParseObject.registerSubclass(LCParseAppBuild::class.java)
        Parse.initialize(Parse.Configuration.Builder(this).server(ServerConfig.parseServerUrl).enableLocalDataStore().build())
    }
}
