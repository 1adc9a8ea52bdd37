/*
 * Saves one mission through FlightsRepository and checks the local list. After the save it shows
 * the original and a copy holding the same cached bytes. After the original is deleted, one entry
 * is left. TestGraph.reset after the test drops the built repositories so the next test starts
 * fresh.
 */
package com.mibelio.litchipilot.data

import com.mibelio.litchipilot.data.defs.LCParseFlight
import com.mibelio.litchipilot.util.FileUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocalMissionsTest {
    @After
    fun tearDown() = TestGraph.reset()

    @Test
    fun missionsAreStoredListedCopiedAndDeleted() = runBlocking {
        FileUtils.init(RuntimeEnvironment.getApplication())
        com.parse.ParseUser().apply { username = "pilot"; setPassword("pw") }.signUpInBackground { }
        val repo = TestGraph.get(FlightsRepository::class.java)
        val local = TestGraph.get(FlightsLocalDataSource::class.java)
        val flight = LCParseFlight.create("Mission A")
        flight.saveToCacheFile("mission".toByteArray())
        repo.saveFlight(flight)
        // Saving the already saved flight as local adds a second entry, listed as "Mission A
        // Copy".
        repo.saveLocalFlight(flight)
        local.updateFlightsSource()
        // updateFlightsSource only starts a refresh, so the test waits on the flow for the
        // expected size, bounded by 5 s, instead of reading a stale list.
        val listed = withTimeout(5000) { repo.localFlights.first { it.size == 2 } }
        assertEquals(listOf("Mission A", "Mission A Copy"), listed.map { it.name })
        assertEquals("mission", FileUtils.readFileData(listed[1].getLocalFile()).decodeToString())
        repo.deleteFlight(flight)
        local.updateFlightsSource()
        assertEquals(1, withTimeout(5000) { repo.localFlights.first { it.size == 1 } }.size)
    }
}
