/*
 * Runs both sync workers through a test WorkManager whose factory builds them from TestGraph
 * repositories, then checks their end state and what they sent. The logs worker posts a watched
 * log file to a MockWebServer. The missions worker puts a locally saved mission into the Parse
 * cloud. Each test enqueues a request, marks its constraints met and polls until the work ends.
 */
package com.mibelio.litchipilot.data.sync

import android.content.Context
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.mibelio.litchipilot.data.FlightLogsRepository
import com.mibelio.litchipilot.data.FlightsRepository
import com.mibelio.litchipilot.data.PreferenceRepository
import com.mibelio.litchipilot.data.TestGraph
import com.mibelio.litchipilot.data.defs.LCParseFlight
import com.mibelio.litchipilot.util.FileUtils
import com.mibelio.litchipilot.util.ServerConfig
import com.parse.ParseQuery
import com.parse.ParseUser
import com.parse.coroutines.suspendFind
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class SyncWorkersTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        FileUtils.init(app)
        val factory = object : WorkerFactory() {
            // Any other worker name returns null, which makes WorkManager fall back to its default
            // factory.
            override fun createWorker(ctx: Context, name: String, params: WorkerParameters): ListenableWorker? = when (name) {
                // The workers get Dispatchers.IO, so their coroutines finish off the synchronous
                // executor and the outcome has to be polled.
                FlightsSyncWorker::class.java.name -> FlightsSyncWorker(ctx, params, TestGraph.get(FlightsRepository::class.java), Dispatchers.IO)
                FlightLogsSyncWorker::class.java.name -> FlightLogsSyncWorker(ctx, params, TestGraph.get(FlightLogsRepository::class.java), Dispatchers.IO)
                else -> null
            }
        }
        // SynchronousExecutor runs WorkManager's own tasks on the calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
            Configuration.Builder().setWorkerFactory(factory).setExecutor(SynchronousExecutor()).build())
    }

    @After
    fun tearDown() = TestGraph.reset()

    private fun finished(id: UUID): WorkInfo {
        val wm = WorkManager.getInstance(app)
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        // Constraints are never met on their own in the test environment, so they are marked met
        // to let the work start.
        driver.setAllConstraintsMet(id)
        // Polls every 50 ms for up to 10 s. On timeout it returns the unfinished info, so the
        // caller's state assertion fails with the stuck state instead of hanging.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            val info = wm.getWorkInfoById(id).get()!!
            if (info.state.isFinished || System.currentTimeMillis() > end) return info
            Thread.sleep(50)
        }
    }

    @Test
    fun logsWorkerUploadsTheWatchedLogs() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("""{"status":"success"}"""))
            ServerConfig.flightLogUploadBaseUrl = server.url("/")
            // A token is stored before the run, and the directory holds one file with the watched
            // txt extension.
            TestGraph.get(PreferenceRepository::class.java).setAirdataToken("token")
            val dir = File(app.filesDir, "logs").apply { mkdirs() }
            File(dir, "flight1.txt").writeText("log")
            TestGraph.get(FlightLogsRepository::class.java).startWatching(dir.path, "txt")
            val request = FlightLogsSyncWorker.buildSyncRequest()
            WorkManager.getInstance(app).enqueue(request)
            assertEquals(WorkInfo.State.SUCCEEDED, finished(request.id).state)
            // The upload went to the flight_upload path under the mock base URL.
            assertEquals("/flight_upload", server.takeRequest().path)
        }
    }

    @Test
    fun missionsWorkerSyncsLocalMissionsWithTheCloud() {
        ParseUser().apply { username = "pilot"; setPassword("pw") }.signUpInBackground { }
        TestGraph.get(PreferenceRepository::class.java).setSyncLocalMissions(true)
        val repo = TestGraph.get(FlightsRepository::class.java)
        val flight = LCParseFlight.create("Mission A")
        runBlocking { flight.saveToCacheFile("mission".toByteArray()); repo.saveFlight(flight) }
        val request = FlightsSyncWorker.createRequest()
        WorkManager.getInstance(app).enqueue(request)
        assertEquals(WorkInfo.State.SUCCEEDED, finished(request.id).state)
        // Querying Parse for every LCParseFlight shows that only the one saved mission reached the
        // cloud.
        val cloud = runBlocking { ParseQuery.getQuery(LCParseFlight::class.java).suspendFind() }
        assertEquals(listOf("Mission A"), cloud.map { it.name })
    }
}
