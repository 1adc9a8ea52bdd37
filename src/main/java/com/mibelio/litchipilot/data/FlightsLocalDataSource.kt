/*
 * Keeps flight and folder objects in the Parse local datastore under named pins, and mirrors what
 * is in the "_default" pin into four StateFlows: own flights, own folders, flights shared with the
 * user and folders shared with the user. Every save or delete pins or unpins objects and then
 * re-queries the matching flow, but only when the default pin name was used. Per-user "toSave" and
 * "toDelete" pins act as queues of flights waiting to be written or removed; they never touch the
 * flows. All datastore errors are logged and rethrown to the caller.
 */
package com.mibelio.litchipilot.data

import android.util.Log
import app.di2.ApplicationScope
import com.mibelio.litchipilot.data.defs.LCParseFlight
import com.mibelio.litchipilot.data.defs.LCParseFolder
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import com.parse.coroutines.suspendFind
import com.parse.coroutines.suspendRun
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * As a singleton, every injector reads and writes the same four flows, so a save made in one place
 * shows up in every collector.
 */
@Singleton
class FlightsLocalDataSource @Inject constructor(
    @ApplicationScope private val externalScope: CoroutineScope
) {
    private val logTag = "FlightsLocalDataSource"

    /**
     * Each flow holds an empty list until the first load in init finishes, and assigning an equal
     * list later emits nothing new.
     */
    val flights = MutableStateFlow(listOf<LCParseFlight>())
    val folders = MutableStateFlow(listOf<LCParseFolder>())
    val sharedFlights = MutableStateFlow(listOf<LCParseFlight>())
    val sharedFolders = MutableStateFlow(listOf<LCParseFolder>())

    init {
        Log.d(logTag, "init FlightsLocalDataSource")
        // The four loads run one after another in a single coroutine, so if one query throws, the
        // loads after it are skipped and those flows stay empty.
        externalScope.launch {
            updateFoldersSource()
            updateFlightsSource()
            updateSharedFoldersSource()
            updateSharedFlightsSource()
        }
    }

    /**
     * Unpinning removes the object only from the named pin; it stays in any other pin it was added
     * to.
     */
    suspend fun deleteFlight(flight: LCParseFlight, pinName: String? = "_default") {
        try {
            flight.unpinInBackground(pinName).suspendRun()
        } catch (e: ParseException) {
            Log.d(logTag, "FAILED local deleteFlight")
            e.printStackTrace()
            throw e
        }
        // Queue pins and a null name skip the refresh, because the flows only mirror the default
        // pin.
        if (pinName == "_default") {
            updateFlightsSource()
        }
    }

    suspend fun deleteFolder(folder: LCParseFolder, pinName: String? = "_default") {
        try {
            folder.unpinInBackground(pinName).suspendRun()
        } catch (e: ParseException) {
            Log.d(logTag, "FAILED local deleteFolder")
            e.printStackTrace()
            throw e
        }
        if (pinName == "_default") {
            updateFoldersSource()
        }
    }

    /**
     * Same unpin as deleteFlight, but it refreshes sharedFlights instead of flights.
     */
    suspend fun deleteSharedFlight(flight: LCParseFlight, pinName: String? = "_default") {
        try {
            flight.unpinInBackground(pinName).suspendRun()
        } catch (e: ParseException) {
            Log.d(logTag, "FAILED local deleteSharedFlight")
            e.printStackTrace()
            throw e
        }
        if (pinName == "_default") {
            updateSharedFlightsSource()
        }
    }

    suspend fun deleteSharedFolder(folder: LCParseFolder, pinName: String? = "_default") {
        try {
            folder.unpinInBackground(pinName).suspendRun()
        } catch (e: ParseException) {
            Log.d(logTag, "FAILED local deleteSharedFolder")
            e.printStackTrace()
            throw e
        }
        if (pinName == "_default") {
            updateSharedFoldersSource()
        }
    }

    /**
     * Reads from the given pin only, filtered to flights whose user field is the current user;
     * queue callers pass their pin name here.
     */
    suspend fun fetchFlights(pinName: String? = "_default"): List<LCParseFlight> {
        val query: ParseQuery<LCParseFlight> = ParseQuery.getQuery(LCParseFlight::class.java)
        with(query) {
            whereEqualTo(LCParseFlight.USER_KEY, ParseUser.getCurrentUser())
            // Results beyond 10000 objects are not returned.
            limit = 10000
            fromPin(pinName)
        }
        try {
            return query.suspendFind()
        } catch (e: ParseException) {
            Log.d(logTag, "getFlights failed")
            e.printStackTrace()
            throw e
        }
    }

    /**
     * For a user with objectId "abc", this reads the pin "toDelete-abc".
     */
    suspend fun fetchFlightsToDelete(): List<LCParseFlight> {
        return fetchFlights("toDelete" + getPinSuffix() )
    }

    suspend fun fetchFlightsToSave(): List<LCParseFlight> {
        return fetchFlights("toSave" + getPinSuffix() )
    }

    /**
     * Folders are matched on the "owner" field, unlike flights, which use LCParseFlight.USER_KEY.
     */
    suspend fun fetchFolders(pinName: String? = "_default"): List<LCParseFolder> {
        val query: ParseQuery<LCParseFolder> = ParseQuery.getQuery(LCParseFolder::class.java)
        with(query) {
            whereEqualTo("owner", ParseUser.getCurrentUser())
            limit = 10000
            fromPin(pinName)
        }
        try {
            return query.suspendFind()
        } catch (e: ParseException) {
            Log.d(logTag, "getFolders failed")
            e.printStackTrace()
            throw e
        }
    }

    // Per-user suffix for the save/delete queue pin names
    fun getPinSuffix(): String {
        val user = ParseUser.getCurrentUser()
        // With no logged-in user, the suffix is empty, so queue pins fall back to plain "toSave"
        // and "toDelete", which are not tied to any user.
        if (user == null) {
            Log.d(logTag, "user is null when getting pin suffix")
            return ""
        }
        // For an objectId of "abc", this gives "-abc", which the queue helpers add after "toSave"
        // or "toDelete".
        return String.format("-%s", user.getObjectId())
    }

    suspend fun fetchSharedFlights(pinName: String? = "_default"): List<LCParseFlight> {
        val query: ParseQuery<LCParseFlight> = ParseQuery.getQuery(LCParseFlight::class.java)
        with(query) {
            // Shared queries match objects whose "sharedWith" field equals the current user, not
            // the owner.
            whereEqualTo("sharedWith", ParseUser.getCurrentUser())
            limit = 10000
            fromPin(pinName)
        }
        try {
            return query.suspendFind()
        } catch (e: ParseException) {
            Log.d(logTag, "getSharedFlights failed")
            e.printStackTrace()
            throw e
        }
    }

    suspend fun fetchSharedFolders(pinName: String? = "_default"): List<LCParseFolder> {
        val query: ParseQuery<LCParseFolder> = ParseQuery.getQuery(LCParseFolder::class.java)
        with(query) {
            whereEqualTo("sharedWith", ParseUser.getCurrentUser())
            limit = 10000
            fromPin(pinName)
        }
        try {
            return query.suspendFind()
        } catch (e: ParseException) {
            Log.d(logTag, "getSharedFolders failed")
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Queuing pins the flight under the per-user queue name; saveFlight sees a name other than
     * "_default" and leaves the flights flow alone.
     */
    suspend fun queueFlightForDelete(flight: LCParseFlight) {
        saveFlight(flight, "toDelete" + getPinSuffix() )
    }

    suspend fun queueFlightForSave(flight: LCParseFlight) {
        saveFlight(flight, "toSave" + getPinSuffix() )
    }

    /**
     * Taking a flight out of a queue only unpins it from that queue pin; any copy in the default
     * pin, and the flights flow, are unchanged.
     */
    suspend fun removeFlightFromDeleteQueue(flight: LCParseFlight) {
        deleteFlight(flight, "toDelete" + getPinSuffix())
    }

    suspend fun removeFlightFromSaveQueue(flight: LCParseFlight) {
        deleteFlight(flight, "toSave" + getPinSuffix())
    }

    /**
     * Pinning the same object again under the same name keeps a single entry, so repeat saves do
     * not duplicate it in the flow.
     */
    suspend fun saveFlight(flight: LCParseFlight, pinName: String? = "_default") {
        try {
            flight.pinInBackground(pinName).suspendRun()
        } catch (e: ParseException) {
            Log.d(logTag, "FAILED local saveFlight")
            e.printStackTrace()
            throw e
        }
        if (pinName == "_default") {
            updateFlightsSource()
        }
    }

    /**
     * Pins the whole list in one call; if it throws, the flow is not refreshed.
     */
    suspend fun saveFlights(flightList: List<LCParseFlight>, pinName: String? = "_default") {
        try {
            ParseObject.pinAllInBackground(pinName, flightList).suspendRun()
        } catch (e: ParseException) {
            Log.d(logTag, "FAILED local saveFlights")
            e.printStackTrace()
            throw e
        }
        if (pinName == "_default") {
            updateFlightsSource()
        }
    }

    suspend fun saveFolder(folder: LCParseFolder, pinName: String? = "_default") {
        try {
            folder.pinInBackground(pinName).suspendRun()
        } catch (e: ParseException) {
            Log.d(logTag, "FAILED local saveFolder")
            e.printStackTrace()
            throw e
        }
        if (pinName == "_default") {
            updateFoldersSource()
        }
    }

    suspend fun saveFolders(folderList: List<LCParseFolder>, pinName: String? = "_default") {
        try {
            ParseObject.pinAllInBackground(pinName, folderList).suspendRun()
        } catch (e: ParseException) {
            Log.d(logTag, "FAILED local saveFolders")
            e.printStackTrace()
            throw e
        }
        if (pinName == "_default") {
            updateFoldersSource()
        }
    }

    /**
     * Pins into the given pin and refreshes sharedFlights instead of flights, so shared and own
     * lists are kept apart even though they use the same class.
     */
    suspend fun saveSharedFlight(flight: LCParseFlight, pinName: String? = "_default") {
        try {
            flight.pinInBackground(pinName).suspendRun()
        } catch (e: ParseException) {
            Log.d(logTag, "FAILED local saveSharedFlight")
            e.printStackTrace()
            throw e
        }
        if (pinName == "_default") {
            updateSharedFlightsSource()
        }
    }

    suspend fun saveSharedFlights(flightList: List<LCParseFlight>, pinName: String? = "_default") {
        try {
            ParseObject.pinAllInBackground(pinName, flightList).suspendRun()
        } catch (e: ParseException) {
            Log.d(logTag, "FAILED local saveSharedFlights")
            e.printStackTrace()
            throw e
        }
        if (pinName == "_default") {
            updateSharedFlightsSource()
        }
    }

    /**
     * The folder form of saveSharedFlights, refreshing sharedFolders when the default pin is used.
     */
    suspend fun saveSharedFolders(folderList: List<LCParseFolder>, pinName: String? = "_default") {
        try {
            ParseObject.pinAllInBackground(pinName, folderList).suspendRun()
        } catch (e: ParseException) {
            Log.d(logTag, "FAILED local saveSharedFolders")
            e.printStackTrace()
            throw e
        }
        if (pinName == "_default") {
            updateSharedFoldersSource()
        }
    }

    /**
     * Each update function replaces the flow value with a fresh query of the default pin. If the
     * query throws, the old value stays.
     */
    suspend fun updateFlightsSource() {
        flights.value = fetchFlights()
    }

    suspend fun updateFoldersSource() {
        folders.value = fetchFolders()
    }

    suspend fun updateSharedFlightsSource() {
        sharedFlights.value = fetchSharedFlights()
    }

    /**
     * Used by init and by the shared-folder save and delete paths; the result depends on who the
     * current user is when it runs.
     */
    suspend fun updateSharedFoldersSource() {
        sharedFolders.value = fetchSharedFolders()
    }

}
