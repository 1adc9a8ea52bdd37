/*
 * Boots the application Robolectric builds from the manifest and checks three start-up links. The
 * launcher intent opens LoginDispatchActivity. The WorkManager configuration the application hands
 * out carries a worker factory that builds both sync workers. An activity's default view-model
 * provider yields MainViewModel.
 */
package com.mibelio.litchipilot

import androidx.lifecycle.ViewModelProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.mibelio.litchipilot.data.sync.FlightLogsSyncWorker
import com.mibelio.litchipilot.data.sync.FlightsSyncWorker
import com.mibelio.litchipilot.ui.activity.LoginDispatchActivity
import com.mibelio.litchipilot.ui.viewmodel.MainViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun applicationFromTheManifestBuildsItsComponentAndWorkManagerGetsWorkersFromIt() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as LitchiApplication
        // getLaunchIntentForPackage returns null when no launcher activity is declared, and the !!
        // turns that into a test failure.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals("com.mibelio.litchipilot.ui.activity.LoginDispatchActivity", launcher.component!!.className)

        val factory = app.workManagerConfiguration.workerFactory
        val flights = TestListenableWorkerBuilder.from(app, FlightsSyncWorker::class.java).setWorkerFactory(factory).build()
        assertTrue(flights is FlightsSyncWorker)
        val logs = TestListenableWorkerBuilder.from(app, FlightLogsSyncWorker::class.java).setWorkerFactory(factory).build()
        // The worker runs directly through doWork, outside any WorkManager queue, on the state of
        // a freshly started application, and must still report success.
        assertEquals(ListenableWorker.Result.success(), (logs as FlightLogsSyncWorker).doWork())

        // A Hilt activity's view-model factory takes the view model from the component's map.
        Robolectric.buildActivity(LoginDispatchActivity::class.java).create().use {
            assertTrue(ViewModelProvider(it.get())[MainViewModel::class.java] is MainViewModel)
        }
    }
}
