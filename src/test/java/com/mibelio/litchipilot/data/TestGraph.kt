package com.mibelio.litchipilot.data

import android.content.Context
import android.hardware.SensorManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.view.WindowManager
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import okhttp3.OkHttpClient
import org.robolectric.RuntimeEnvironment

/** Builds a class from its injected constructor: app context, app scope, OkHttp, system services, else the parameter's own class. */
object TestGraph {
    var scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        private set
    private val made = HashMap<Class<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    fun <T> get(c: Class<T>): T = made.getOrPut(c) {
        when (c) {
            Context::class.java -> RuntimeEnvironment.getApplication()
            CoroutineScope::class.java -> scope
            OkHttpClient::class.java -> OkHttpClient()
            ConnectivityManager::class.java, SensorManager::class.java, WindowManager::class.java, LocationManager::class.java -> get(Context::class.java).getSystemService(c)
            WorkManager::class.java -> get(Context::class.java).let { WorkManagerTestInitHelper.initializeTestWorkManager(it); WorkManager.getInstance(it) }
            FlightsNetworkDataSource::class.java -> get(FlightsNetworkDataSourceImpl::class.java)
            else -> c.constructors.first().let { k -> k.newInstance(*k.parameterTypes.map { get(it) }.toTypedArray()) }
        }
    } as T

    /** Ends what the classes built run in their scope (a new one serves the next test) and forgets them. */
    fun reset() {
        scope.cancel()
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        made.clear()
    }
}
