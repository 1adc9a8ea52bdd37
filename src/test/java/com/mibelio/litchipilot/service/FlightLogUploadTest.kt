/*
 * Uploads one log file to a local MockWebServer, then uploads the same file with the same id
 * again. The first call must succeed. The second must be answered as already uploaded, and the
 * server must have seen only one request, to /flight_upload, carrying the stored token.
 */
package com.mibelio.litchipilot.service

import com.mibelio.litchipilot.data.PreferenceRepository
import com.mibelio.litchipilot.util.FileUtils
import com.mibelio.litchipilot.util.ServerConfig
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FlightLogUploadTest {
    @Test
    fun aLogIsUploadedOnceAndMarkedDone() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // FileUtils is set up with the application before the service is used.
        FileUtils.init(app)
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("""{"status":"success"}"""))
            // Points the upload base URL at the mock server's root, so the upload path shows as
            // /flight_upload.
            ServerConfig.flightLogUploadBaseUrl = server.url("/")
            // With a token stored, the service must report itself authenticated, and the token
            // must appear in the request body.
            val prefs = PreferenceRepository(app).apply { setAirdataToken("token") }
            val service = AirdataFlightLogService(OkHttpClient(), prefs)
            val log = File(app.filesDir, "flight.txt").apply { writeText("log") }
            assertTrue(service.isAuthenticated())
            assertEquals(FlightLogUploadResult.Success, service.uploadFile(log, "id1"))
            // The same file and id a second time must give AlreadyUploaded.
            assertEquals(FlightLogUploadResult.AlreadyUploaded, service.uploadFile(log, "id1"))
            val request = server.takeRequest()
            assertEquals("/flight_upload", request.path)
            assertTrue(request.body.readUtf8().contains("token"))
            assertEquals(1, server.requestCount)
        }
    }
}
