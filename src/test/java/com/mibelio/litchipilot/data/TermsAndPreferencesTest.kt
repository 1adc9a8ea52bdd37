/*
 * Checks two things. TermsAndConditionsRepository fetches terms info from the server set in
 * ServerConfig and publishes a newer version on a second fetch. PreferenceRepository values can be
 * read back by a new instance.
 */
package com.mibelio.litchipilot.data

import com.mibelio.litchipilot.data.defs.LCAppMode
import com.mibelio.litchipilot.data.defs.LCFollowAccuracyRequirement
import com.mibelio.litchipilot.util.ServerConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TermsAndPreferencesTest {
    @Test
    fun termsInfoIsFetchedAndANewVersionNoticed() = runBlocking {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("""{"version":3,"changelog":["Fix A"]}"""))
            server.enqueue(MockResponse().setBody("""{"version":4,"changelog":["Add B"]}"""))
            // The base URL is global and must be set before the repository fetches, and the
            // request path shows the file name is appended to it.
            ServerConfig.legalBaseUrl = server.url("/legal/")
            val repo = TermsAndConditionsRepository(okhttp3.OkHttpClient(), TestGraph.scope)
            repo.updateTandCsInfoSource()
            val first = withTimeout(5000) { repo.terms.first { it != null } }!!
            assertEquals(3, first.version)
            // Each changelog entry becomes its own line starting with a dash.
            assertEquals("- Fix A\n", first.changelog)
            repo.updateTandCsInfoSource()
            assertEquals(4, withTimeout(5000) { repo.terms.first { it?.version != 3 } }!!.version)
            // takeRequest returns recorded requests in order, so this is the first fetch.
            assertEquals("/legal/tandcs_info.json", server.takeRequest().path)
        }
    }

    @Test
    fun preferencesAreStoredAndReadBack() {
        val prefs = PreferenceRepository(RuntimeEnvironment.getApplication())
        prefs.setAppMode(LCAppMode.Follow)
        // A value of 2 reads back as Relaxed, and reading through a second instance shows the
        // values are stored rather than held in the object.
        prefs.setFollowAccuracy(2f)
        val again = PreferenceRepository(RuntimeEnvironment.getApplication())
        assertEquals(LCAppMode.Follow, again.getAppMode())
        assertEquals(LCFollowAccuracyRequirement.Relaxed, again.getFollowAccuracy())
    }
}
