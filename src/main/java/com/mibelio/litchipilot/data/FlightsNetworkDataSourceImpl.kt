/*
 * Loads and stores flight and folder records on a Parse backend through suspend calls, scoped to
 * whoever ParseUser.getCurrentUser() returns. Each fetch builds a ParseQuery for one class, caps
 * it at QUERY_LIMIT, matches a single field against the current user and awaits suspendFind. A
 * ParseException from a fetch is logged with its stack trace and then rethrown, so callers still
 * see the failure. Save and delete just await the Parse background task and catch nothing.
 */
package com.mibelio.litchipilot.data

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.LCParseFlight
import com.mibelio.litchipilot.data.defs.LCParseFolder
import com.parse.ParseException
import com.parse.ParseQuery
import com.parse.ParseUser
import com.parse.coroutines.suspendFind
import com.parse.coroutines.suspendRun

@Singleton
class FlightsNetworkDataSourceImpl @Inject constructor(

): FlightsNetworkDataSource {

    private val tag = "FlightsNetworkDataSourceImpl"

    override suspend fun fetchFlights(): List<LCParseFlight> {
        try {
            val query: ParseQuery<LCParseFlight> = ParseQuery.getQuery(LCParseFlight::class.java)
            query.limit = QUERY_LIMIT
            // Owned flights match on LCParseFlight.USER_KEY, while fetchSharedFlights matches the
            // "sharedWith" field against the same user.
            query.whereEqualTo(LCParseFlight.USER_KEY, ParseUser.getCurrentUser())

            val results = query.suspendFind()
            return results
        } catch (e: ParseException) {
            Log.d(tag, "fetchMissions failed")
            e.printStackTrace()
            // Rethrowing keeps the error visible to the caller; the log and stack trace are only a
            // side record.
            throw e
        }
    }

    override suspend fun fetchSharedFlights(): List<LCParseFlight> {
        try {
            val query: ParseQuery<LCParseFlight> = ParseQuery.getQuery(LCParseFlight::class.java)
            query.limit = QUERY_LIMIT
            query.whereEqualTo("sharedWith", ParseUser.getCurrentUser())
            val results = query.suspendFind()
            return results
        } catch (e: ParseException) {
            Log.d(tag, "fetchSharedFlights failed")
            e.printStackTrace()
            throw e
        }
    }

    override suspend fun deleteFlight(flight: LCParseFlight) {
        // suspendRun suspends until the background delete task finishes, and any failure surfaces
        // as an exception here.
        flight.deleteInBackground().suspendRun()
    }

    override suspend fun fetchSharedFolders(): List<LCParseFolder> {
        try {
            val query: ParseQuery<LCParseFolder> = ParseQuery.getQuery(LCParseFolder::class.java)
            query.limit = QUERY_LIMIT
            query.whereEqualTo("sharedWith", ParseUser.getCurrentUser())
            val results = query.suspendFind()
            return results
        } catch (e: ParseException) {
            Log.d(tag, "fetchSharedFolders failed")
            e.printStackTrace()
            throw e
        }
    }

    override suspend fun fetchFolders(): List<LCParseFolder> {
        try {
            val query: ParseQuery<LCParseFolder> = ParseQuery.getQuery(LCParseFolder::class.java)
            query.limit = QUERY_LIMIT
            // Folders the user owns are matched on "owner", unlike flights, which use USER_KEY.
            query.whereEqualTo("owner", ParseUser.getCurrentUser())
            val results = query.suspendFind()
            return results
        } catch (e: ParseException) {
            Log.d(tag, "fetchFolders failed")
            e.printStackTrace()
            throw e
        }
    }

    override suspend fun saveFlight(flight: LCParseFlight) {
        // Any failure of the awaited save task reaches the caller, because there is no try/catch
        // here.
        flight.saveInBackground().suspendRun()
    }

    companion object {
        /**
         * No query pages past this count, so a user with more than 10000 matching rows gets only
         * the first 10000 back.
         */
        const val QUERY_LIMIT = 10000
    }
}
