package com.mibelio.litchipilot.data

import com.mibelio.litchipilot.data.defs.LCParseFlight
import com.mibelio.litchipilot.data.defs.LCParseFolder

/**
 * The cloud mission store (missions and folders of the user, and those shared with them).
 */
interface FlightsNetworkDataSource {
    suspend fun fetchFlights(): List<LCParseFlight>
    suspend fun fetchSharedFlights(): List<LCParseFlight>
    suspend fun fetchFolders(): List<LCParseFolder>
    suspend fun fetchSharedFolders(): List<LCParseFolder>
    suspend fun saveFlight(flight: LCParseFlight)
    suspend fun deleteFlight(flight: LCParseFlight)
}
