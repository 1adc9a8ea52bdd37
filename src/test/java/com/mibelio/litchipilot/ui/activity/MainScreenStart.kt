package com.mibelio.litchipilot.ui.activity

import android.app.Activity
import android.os.Looper
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.mibelio.litchipilot.data.TestGraph
import com.mibelio.litchipilot.data.defs.LCParseFlight
import com.mibelio.litchipilot.data.defs.TestMissionFiles
import com.mibelio.litchipilot.dronesdk.TestAircraft
import com.mibelio.litchipilot.flightcontroller.components.LFCFinishAction
import com.mibelio.litchipilot.util.ServerConfig
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import com.parse.ParseUser
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * MainActivity started as the launcher starts it once the licence check has passed, the end of the
 * screens a test opened, and the wait the screen tests share.
 */
object MainScreenStart {
    private val screens = mutableListOf<ActivityController<*>>()

    /** A test work manager, the connectivity probe on this machine and [user] signed up, then the screen. */
    fun start(user: ParseUser = ParseUser().apply { username = "pilot"; setPassword("pw") }): MainActivity {
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
            Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        ServerConfig.probeHost = "127.0.0.1"
        ServerConfig.probePort = 9
        user.signUpInBackground { }
        return open(Robolectric.buildActivity(MainActivity::class.java))
    }

    /** Creates, starts and resumes [screen]'s activity, which [end] destroys. */
    fun <T : Activity> open(screen: ActivityController<T>): T = screen.also { screens += it }.setup().get()

    /**
     * Ends the screens the test opened (destroyed, so their collectors and view models stop) and
     * the work of the app the main screen ran in (its application scope: the flight engine, the
     * repositories' collectors), takes the stand-in drone down (its keys back to what it starts
     * with) and forgets the test graph.
     */
    fun end() {
        val appScopes = screens.mapNotNull { (it.get() as? MainActivity)?.mainViewModel?.externalScope }
        screens.asReversed().forEach { it.close() }
        screens.clear()
        appScopes.forEach { it.cancel() }
        TestAircraft.disconnect()
        TestGraph.reset()
    }

    /** [activity]'s repository stores "Lake loop", two waypoints 110 m apart ending with [finish], and the screen loads it. */
    fun loadMission(activity: MainActivity, finish: LFCFinishAction): LCParseFlight {
        val flight = LCParseFlight.create("Lake loop")
        runBlocking {
            flight.saveToCacheFile(TestMissionFiles.twoWaypoints(finish, listOf(47.3, 47.301), 8.5, 47.3005 to 8.501))
            activity.mainViewModel.flightsRepository.saveFlight(flight)
        }
        waitFor("the mission saved") { activity.mainViewModel.flightsRepository.findFlightByLocalId(flight.getLocalId()) != null }
        activity.mainViewModel.loadFlight(flight.getLocalId())
        return flight
    }

    /**
     * Waits up to [ms] of real time for [condition]. The main looper's clock runs meanwhile, so a
     * snackbar left up by an earlier screen (the snackbar manager outlives a test) is animated out
     * before the next one shows.
     */
    fun waitFor(what: String = "the condition", ms: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)).let { !condition() }) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }
}
