/*
 * Keeps the user's flights (missions) and folders, tracks which flight is loaded for editing, and
 * reconciles local storage with the Parse cloud. Edits go through saveFlight, which stamps a local
 * update time, stores the flight locally and adds it to a save queue. syncAsync later drains the
 * delete and save queues, refreshes the local sources, fetches the cloud lists, drops local items
 * the cloud no longer has and downloads newer cloud flights. The current flight is held both in a
 * plain var and in a replaying shared flow; setCurrentMission and unloadCurrentFlight update both.
 * Most non-suspend methods launch on the injected application scope and return before their work
 * is done.
 */
package com.mibelio.litchipilot.data

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import app.di2.ApplicationScope
import com.mibelio.litchipilot.data.defs.LCParseFlight
import com.mibelio.litchipilot.data.defs.LCParseFolder
import com.mibelio.litchipilot.data.sync.FlightsSyncWorkerResult
import com.parse.ParseException
import com.parse.ParseUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import kotlin.io.use

@Singleton
class FlightsRepository @Inject constructor(
    private val flightsLocalDataSource: FlightsLocalDataSource,
    private val flightsNetworkDataSource: FlightsNetworkDataSource,
    private val preferenceRepository: PreferenceRepository,
    private val httpClient: OkHttpClient,
    private val droneRepository: DroneRepository,
    @ApplicationScope private val externalScope: CoroutineScope,
) {
    private val tag: String = "FlightsRepository"

    /**
     * Starts as ReadyToFly and changes only through setMissionMode.
     */
    private val _missionMode = MutableStateFlow(MissionMode.ReadyToFly)
    val missionMode: StateFlow<MissionMode> = _missionMode.asStateFlow()

    /**
     * With replay = 1, a new collector at once gets the latest current flight, or null after an
     * unload. Before the first emit it gets nothing. No extra buffer plus DROP_OLDEST means emit
     * never suspends; each new value replaces the replayed one.
     */
    private val _currentFlightFlow = MutableSharedFlow<LCParseFlight?>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Mirrors the last value emitted on currentFlightFlow, but it is set inside launched
     * coroutines, so a read right after setCurrentMission may still see the old flight. Assigning
     * it directly does not emit.
     */
    var currentFlight: LCParseFlight? = null

    val currentFlightFlow: SharedFlow<LCParseFlight?> = _currentFlightFlow.asSharedFlow()

    /**
     * With WhileSubscribed(5000), the upstream is collected only while there are subscribers, and
     * for 5 s after the last one leaves. Otherwise value holds the last list seen, or the empty
     * initial list. The find and hasFlightNamed lookups read these values.
     */
    val localFlights: StateFlow<List<LCParseFlight>> = flightsLocalDataSource.flights
        .stateIn(externalScope, SharingStarted.WhileSubscribed(5000), listOf())
    val localFolders: StateFlow<List<LCParseFolder>> = flightsLocalDataSource.folders
        .stateIn(externalScope, SharingStarted.WhileSubscribed(5000), listOf())
    val sharedFlights: StateFlow<List<LCParseFlight>> = flightsLocalDataSource.sharedFlights
        .stateIn(externalScope, SharingStarted.WhileSubscribed(5000), listOf())
    val sharedFolders: StateFlow<List<LCParseFolder>> = flightsLocalDataSource.sharedFolders
        .stateIn(externalScope, SharingStarted.WhileSubscribed(5000), listOf())

    /**
     * Fire-and-forget; the import and the callback both run in importFileBlock on externalScope.
     */
    fun importFile(name: String, data: ByteArray, cb: ((error: Int) -> Unit)? = null) {
        externalScope.launch {
            importFileBlock(name, this@FlightsRepository, data, cb)
        }
    }

    /**
     * Matches by exact name; with duplicate names the first one in localFlights is overwritten.
     * The callback gets -1 when no flight matches, and 0 after the data has been written, reloaded
     * and queued.
     */
    fun overwriteFlight(name: String, data: ByteArray, cb: ((error: Int) -> Unit)? = null) {
        externalScope.launch {
            val flight = localFlights.value.firstOrNull { it.name == name }
            if (flight == null) {
                cb?.invoke(-1)
                return@launch
            }
            setFlightData(flight, data)

            cb?.invoke(0)
        }
    }

    /**
     * The rename reaches the cloud only through the save queue that saveFlight fills.
     */
    suspend fun renameFlight(flight: LCParseFlight, newName: String) {
        flight.rename(newName)
        saveFlight(flight)
    }

    /**
     * No-op when nothing is loaded. The flight is captured before the launch, so an unload that
     * races with this call does not stop the save.
     */
    fun saveCurrentFlight() {
        currentFlight?.let {
            externalScope.launch {
                // The mission file is written again from the edited flight, so a reload and the
                // cloud upload get the edits.
                it.saveToCacheFile()
                saveFlight(it)
            }
        }
    }

    /**
     * The update time is stamped after fetchIfNeeded, then the flight is stored locally and
     * queued; syncAsync uploads it later.
     */
    suspend fun saveFlight(flight: LCParseFlight) {
        flight.fetchIfNeeded<LCParseFlight>()
        flight.localUpdateTime = System.currentTimeMillis()
        flightsLocalDataSource.saveFlight(flight)
        flightsLocalDataSource.queueFlightForSave(flight)
    }

    /**
     * Returns true only when the flight may leave the save queue. A false return keeps it queued,
     * so the next sync retries it. The file is uploaded first; if that fails, the object itself is
     * not saved.
     */
    private suspend fun saveFlightOnCloud(flight: LCParseFlight): Boolean {
        try {
            flight.uploadCloudFile()
        } catch (ex: Exception) {
            Log.d(tag, "Failed to save flight file data: '${flight.name}'")
            ex.printStackTrace()
            return false
        }

        var successSave = false
        try {
            // Local-only timestamps are removed for the cloud save and put back at 136, so the
            // cloud object does not carry them but the local copy keeps them.
            val timestamps = flight.removeLocalTimes()
            val hadObjectId = flight.objectId != null
            try {
                flightsNetworkDataSource.saveFlight(flight)
                Log.d(tag, "Flight successfully saved on cloud: '${flight.name}'")
                successSave = true
                // The cache file is renamed only on the first cloud save of a flight that had no
                // objectId before it.
                if (!hadObjectId) {
                    flight.renameCacheFile()
                }
            } catch (ex: ParseException) {
                Log.d(tag, "Failed to save flight: '${flight.name}'")
                ex.printStackTrace()
                // Object-not-found or a stale update cannot succeed on retry. The file and name
                // fields are reverted and the case counts as success, so the flight leaves the
                // queue instead of failing every sync.
                if (ex.code == ParseException.OBJECT_NOT_FOUND || ex.message == "StaleUpdate") {
                    Log.d(tag, "reverting local changes (err code=${ex.code} msg=${ex.message})")
                    flight.revert("file")
                    flight.revert("name")
                    successSave = true
                }
            }
            flight.localCreatedTime = timestamps.first
            flight.localUpdateTime = timestamps.second
        } catch (ex: Exception) {
            Log.d(tag, "Failed to save flight file data: '${flight.name}'")
            ex.printStackTrace()
        }
        // On success the local copy is stored again and removed from the save queue.
        if (!successSave) return false
        flightsLocalDataSource.saveFlight(flight)
        flightsLocalDataSource.removeFlightFromSaveQueue(flight)
        return true
    }

    /**
     * An unknown id is ignored and the current flight stays as it was. The trajectory is computed
     * only when the mission file loads, using the drone product value at that moment.
     */
    fun setCurrentMission(localID: String) {
        externalScope.launch {
            val mission = findFlightByLocalId(localID) ?: run {
                return@launch
            }

            if (mission.loadFromCacheFile()) {
                mission.computeTrajectory(droneRepository.droneProductStateFlow.value)
            }

            currentFlight = mission
            _currentFlightFlow.emit(mission)
        }
    }

    /**
     * The bytes are written to the cache, the flight is reloaded from them, and only then is it
     * saved and queued, so the stored copy reflects the new data.
     */
    internal suspend fun setFlightData(flight: LCParseFlight, data: ByteArray) {
        flight.saveToCacheFile(data)
        flight.loadFromCacheFile()
        saveFlight(flight)
    }

    fun setMissionMode(m: MissionMode) {
        _missionMode.value = m
    }

    /**
     * Result: LoggedOut with no Parse user, Success, InvalidSession for a bad session token, or
     * Fail for other Parse errors in the cloud fetch block. Exceptions of other types are not
     * caught and surface through the Deferred when it is awaited.
     */
    fun syncAsync(): Deferred<FlightsSyncWorkerResult> {
        return externalScope.async {
            Log.d(tag, "Starting flight sync")

            if (ParseUser.getCurrentUser() == null) {
                return@async FlightsSyncWorkerResult.LoggedOut
            }

            Log.d(tag, "user logged in, syncing flights...")

            // Pending cloud deletes run first. Any that fail with an error other than not-found
            // stay queued for the next sync.
            val flightsToDelete = flightsLocalDataSource.fetchFlightsToDelete()
            Log.d(tag, "-> ${flightsToDelete.size} flights to delete")
            flightsToDelete.forEach { flight ->
                deleteFlightOnCloud(flight)
            }

            val queuedFlights = flightsLocalDataSource.fetchFlightsToSave()
            Log.d(tag, "-> ${queuedFlights.size} flights to save")

            // flightsToSave ends up as the flights still unsent. If local-mission sync is off,
            // none are uploaded and every queued flight stays in the list. That keeps them from
            // being deleted at 229.
            val flightsToSave = if (preferenceRepository.syncLocalMissionsFlow.value) {
                queuedFlights.filter { !saveFlightOnCloud(it) }
            } else {
                queuedFlights
            }
            // The sources are refreshed before the snapshot below. The snapshot reads the data
            // source's flows directly, not the repository's stateIn copies, which may lag or be
            // empty when nothing subscribes.
            flightsLocalDataSource.updateFoldersSource()
            flightsLocalDataSource.updateFlightsSource()
            flightsLocalDataSource.updateSharedFoldersSource()
            flightsLocalDataSource.updateSharedFlightsSource()

            val localFlights = flightsLocalDataSource.flights.value
            Log.d(tag, "-> ${localFlights.size} local flights")
            val localFolders = flightsLocalDataSource.folders.value
            Log.d(tag, "-> ${localFolders.size} local folders")
            val localSharedFlights = flightsLocalDataSource.sharedFlights.value
            Log.d(tag, "-> ${localSharedFlights.size} local shared flights")
            val localSharedFolders = flightsLocalDataSource.sharedFolders.value
            Log.d(tag, "-> ${localSharedFolders.size} local shared folders")
            // Versions are captured before any cloud fetch, so the comparisons at 260 and 300 use
            // the versions held locally at this point.
            val localFlightsV = localFlights.map {
                it.version
            }
            val localSharedFlightsV = localSharedFlights.map {
                it.version
            }

            try {
                // All four cloud lists are fetched before anything local is deleted. A failed
                // fetch jumps to the catch below with local data untouched.
                val cloudFlights = flightsNetworkDataSource.fetchFlights()
                Log.d(tag, "-> ${cloudFlights.size} cloud flights")
                val cloudFolders = flightsNetworkDataSource.fetchFolders()
                Log.d(tag, "-> ${cloudFolders.size} cloud folders")
                val cloudSharedFlights = flightsNetworkDataSource.fetchSharedFlights()
                Log.d(tag, "-> ${cloudSharedFlights.size} cloud shared flights")
                val cloudSharedFolders = flightsNetworkDataSource.fetchSharedFolders()
                Log.d(tag, "-> ${cloudSharedFolders.size} cloud shared folders")

                // filtering local flights that don't belong to the cloud
                localFlights.filter {
                    // A local flight survives if the cloud has it or if it is still unsent.
                    // Membership relies on LCParseFlight equality. Passing false removes it
                    // locally without queuing a cloud delete.
                    !(cloudFlights.contains(it) || flightsToSave.contains(it))
                }.forEach {
                    Log.d(tag, "Deleting local flight '${it.name}'")
                    deleteFlight(it, false)
                }

                localFolders.filter {
                    !cloudFolders.contains(it)
                }.forEach {
                    Log.d(tag, "Deleting local folder '${it.name}'")
                    flightsLocalDataSource.deleteFolder(it)
                }

                localSharedFlights.filter {
                    !cloudSharedFlights.contains(it)
                }.forEach {
                    Log.d(tag, "Deleting local shared flight '${it.name}'")
                    flightsLocalDataSource.deleteSharedFlight(it)
                }

                localSharedFolders.filter {
                    !cloudSharedFolders.contains(it)
                }.forEach {
                    Log.d(tag, "Deleting local shared folder '${it.name}'")
                    flightsLocalDataSource.deleteSharedFolder(it)
                }

                // The cloud folders are stored as fetched, after the local folders missing from
                // the cloud are gone.
                flightsLocalDataSource.saveFolders(cloudFolders)
                flightsLocalDataSource.saveSharedFolders(cloudSharedFolders)

                cloudFlights.filter {
                    // A flight is downloaded when it is missing locally or when its cloud version
                    // is higher than the local snapshot. For example, local 3 and cloud 4
                    // downloads it, while cloud 3 skips it. indexOf runs only after contains is
                    // true, so it never returns -1.
                    !(localFlights.contains(it) && it.version <= localFlightsV[localFlights.indexOf(it)])
                }.forEach {
                    Log.d(
                        tag,
                        "Syncing '${it.name}' because ${
                            if (!localFlights.contains(it)) "it was not found in local" else "it has a new version"
                        }"
                    )
                    try {
                        it.fetchCloudFile()
                    } catch (e: ParseException) {
                        val file = it.file
                        // Only a connection failure with a known file URL triggers a HEAD request.
                        // Only a 404 deletes the flight, and that delete is also queued for the
                        // cloud. Other statuses and IO errors just log.
                        if (file != null && file.url.isNotEmpty() && e.code == ParseException.CONNECTION_FAILED) {
                            // trying to fetch the header
                            val getUrl = Request.Builder()
                                .url(file.url)
                                .head()
                                .build()
                            try {
                                // use closes the response whether or not the body is read.
                                httpClient.newCall(getUrl).execute().use { response ->
                                    if (response.code == 404) {
                                        // definitely deleted
                                        Log.d(tag, "Deleting '${it.name}' because its file is 404")
                                        deleteFlight(it)
                                    }
                                }
                            } catch (ioException: IOException) {
                                Log.d(tag, "Failed to HEAD flight file: ${file.url}")
                                ioException.printStackTrace()
                            }
                        }
                    }
                    // The flight is stored without local timestamps. A ParseException here skips
                    // only this flight.
                    try {
                        it.removeLocalTimes()
                        flightsLocalDataSource.saveFlight(it)
                    } catch (_: ParseException) {
                        return@forEach
                    }
                }
                // Shared flights follow the same version rule, but a failed fetch just leaves the
                // flight out. There is no HEAD check or delete.
                cloudSharedFlights.filter {
                    !(localSharedFlights.contains(it) && it.version <= localSharedFlightsV[localSharedFlights.indexOf(it)])
                }.forEach {
                    Log.d(
                        tag,
                        "Syncing SHARED '${it.name}' because ${
                            if (!localSharedFlights.contains(it)) "it was not found in local" else "it has a new version"
                        }"
                    )
                    try {
                        it.fetchCloudFile()
                        flightsLocalDataSource.saveSharedFlight(it)
                    } catch (ex: ParseException) {
                        ex.printStackTrace()
                    }
                }
                return@async FlightsSyncWorkerResult.Success
            } catch (e: ParseException) {
                Log.d(tag, "Failed to fetch cloud flights")
                e.printStackTrace()
                return@async if (e.code == ParseException.INVALID_SESSION_TOKEN) {
                    FlightsSyncWorkerResult.InvalidSession
                } else {
                    FlightsSyncWorkerResult.Fail
                }
            }
        }
    }

    /**
     * The var and the flow are cleared together, inside the launched coroutine.
     */
    fun unloadCurrentFlight() {
        externalScope.launch {
            currentFlight = null
            _currentFlightFlow.emit(null)
        }
    }

    /**
     * Saves a clone through saveLocalFlight, so the flight with this id is left as it was. An
     * unknown id does nothing.
     */
    suspend fun saveFlightByLocalId(id: String) {
        findFlightByLocalId(id)?.let {
            saveLocalFlight(it)
        }
    }

    /**
     * Ids are copied one after another, each through saveFlightByLocalId.
     */
    suspend fun copyFlights(ids: List<String>) {
        ids.forEach {
            saveFlightByLocalId(it)
        }
    }

    /**
     * A clone is saved, with a copy of the original's mission file, so the original flight is left
     * unchanged. Ids that are not found are skipped.
     */
    suspend fun saveLocalFlight(localFlight: LCParseFlight) {
        // The mission bytes are copied only when the original has a local file; otherwise the
        // clone is saved with metadata only.
        LCParseFlight.copyOf(localFlight).also {
            if (localFlight.hasLocalFile()) it.saveToCacheFile(localFlight.readCacheBytes())
            saveFlight(it)
        }
    }

    /**
     * The flight is removed from the save queue so a later sync cannot upload it again.
     * deleteOnCloud = false, used by sync for flights the cloud no longer has, skips the delete
     * queue. If it is the current flight, it is unloaded, which happens asynchronously.
     */
    suspend fun deleteFlight(flight: LCParseFlight, deleteOnCloud: Boolean = true) {
        flight.deleteLocalFile()
        flightsLocalDataSource.deleteFlight(flight)
        flightsLocalDataSource.removeFlightFromSaveQueue(flight)
        if (deleteOnCloud) {
            flightsLocalDataSource.queueFlightForDelete(flight)
        }
        val current = currentFlight
        if (current != null && current.getLocalId() == flight.getLocalId()) {
            unloadCurrentFlight()
        }
    }

    suspend fun deleteFlightByLocalId(id: String) {
        findFlightByLocalId(id)?.let {
            deleteFlight(it)
        }
    }

    /**
     * A not-found error means the cloud copy is already gone, so it counts as done. Any other
     * error keeps the flight in the delete queue.
     */
    private suspend fun deleteFlightOnCloud(flight: LCParseFlight) {
        var shouldRemoveFromDeleteList = true
        try {
            flightsNetworkDataSource.deleteFlight(flight)
            Log.d(tag, "Flight successfully deleted on cloud: '${flight.name}'")
        } catch (e: ParseException) {
            Log.d(tag, "Failed deleting '${flight.name}' (code=${e.code}")
            if (e.code != ParseException.OBJECT_NOT_FOUND) {
                shouldRemoveFromDeleteList = false
            }
        }
        if (!shouldRemoveFromDeleteList) return
        flightsLocalDataSource.removeFlightFromDeleteQueue(flight)
    }

    suspend fun deleteFlights(ids: List<String>) {
        ids.forEach {
            deleteFlightByLocalId(it)
        }
    }

    /**
     * Exact, case-sensitive match against own flights only; shared flights are not checked.
     */
    fun hasFlightNamed(name: String): Boolean {
        return localFlights.value.any {
            it.name == name
        }
    }

    /**
     * Own flights are searched before shared ones, and the first match wins.
     */
    fun findFlightByLocalId(localID: String): LCParseFlight? =
        localFlights.value.firstOrNull { it.getLocalId() == localID }
            ?: sharedFlights.value.firstOrNull { it.getLocalId() == localID }

    /**
     * Flights never saved to the cloud have a null objectId, so they cannot match here.
     */
    fun findFlightByServerId(serverID: String): LCParseFlight? {
        Log.d(tag, "getMissionByServerID with sId=$serverID")
        return localFlights.value.firstOrNull {
            it.objectId == serverID
        } ?: sharedFlights.value.firstOrNull {
            it.objectId == serverID
        }
    }

    /**
     * Own folders are searched before shared ones, by objectId.
     */
    fun findFolderByServerId(serverID: String): LCParseFolder? {
        return localFolders.value.firstOrNull {
            it.objectId == serverID
        } ?: sharedFolders.value.firstOrNull {
            it.objectId == serverID
        }
    }
}
