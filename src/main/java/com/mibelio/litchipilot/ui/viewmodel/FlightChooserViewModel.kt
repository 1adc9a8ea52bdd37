/*
 * Backs a chooser screen that lists folders and flights, either local or shared depending on the
 * selected tab, and publishes them through a StateFlow of FlightChooserUIState. Changes to
 * repository data, to preferences (tab, current folder, sort mode) and to the search query all
 * funnel into rebuildItemList. That method reads the current values synchronously and rebuilds the
 * whole list, the sort order and the breadcrumb path. Copy, delete and file imports go through the
 * repository, and each one that succeeds enqueues a background sync. An import whose name already
 * exists is held in pendingImport until the user confirms the overwrite through
 * retryPendingImport.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.data.FlightsRepository
import com.mibelio.litchipilot.data.PreferenceRepository
import com.mibelio.litchipilot.data.defs.LCParseFlight
import com.mibelio.litchipilot.data.defs.LCParseFolder
import com.mibelio.litchipilot.data.sync.SyncScheduler
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.update
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Date

@HiltViewModel
class FlightChooserViewModel @Inject constructor(
    private val flightsRepository: FlightsRepository,
    private val workManager: WorkManager,
    private val preferenceRepository: PreferenceRepository,
    @ApplicationContext appContext: Context
) : ViewModel() {
    /**
     * Seeds tabIndex from the stored preference so the first emitted state already shows the right
     * tab before any collector runs.
     */
    private val mutableUiState = MutableStateFlow(FlightChooserUIState(tabIndex = preferenceRepository.currentTabFlow.value))
    val uiState = mutableUiState.asStateFlow()

    /**
     * Holds the name and full file bytes of an import that is waiting for overwrite confirmation;
     * onSyncResult clears it whether the overwrite succeeds or fails.
     */
    private var pendingImport: Pair<String, ByteArray>?=null
    private val contentResolver: ContentResolver=appContext.contentResolver

    // Enqueues a background sync through WorkManager.
    fun triggerSync() {
        SyncScheduler.enqueueMissionSync(workManager)
    }

    companion object {
        private val TAG = FlightChooserViewModel::class.simpleName
    }

    private var searchQuery: String = ""

    init {
        viewModelScope.launch {
            // Only localFlights is debounced, so a burst of flight changes collapses into one
            // rebuild after 500 ms of quiet; every other source rebuilds on each emission.
            launch { flightsRepository.localFlights.debounce(500).collect { Log.d(TAG, "flights changed"); rebuildItemList() } }
            launch { flightsRepository.localFolders.collect { Log.d(TAG, "folders changed"); rebuildItemList() } }
            launch { flightsRepository.sharedFlights.collect { Log.d(TAG, "sharedFlights changed"); rebuildItemList() } }
            launch { flightsRepository.sharedFolders.collect { Log.d(TAG, "sharedFolders changed"); rebuildItemList() } }
            launch { preferenceRepository.sortModeFlow.collect { rebuildItemList() } }
            launch { preferenceRepository.currentFolderFlow.collect { Log.d(TAG, "flightsCurrentFolderPref changed"); rebuildItemList() } }
            // tabIndex is updated before the rebuild, and rebuildItemList reads the tab from
            // currentTabFlow.value, so the list and the tab indicator switch together.
            launch { preferenceRepository.currentTabFlow.collect { tab -> Log.d(TAG, "tab changed to $tab"); mutableUiState.update { it.copy(tabIndex = tab) }; rebuildItemList() } }
        }
    }

    fun copyFlights(flights: List<String>) {
        viewModelScope.launch {
            flightsRepository.copyFlights(flights)
            // Sync is enqueued only after the repository copy call has returned.
            triggerSync()
        }
    }

    fun deleteFlights(flights: List<String>) {
        viewModelScope.launch {
            flightsRepository.deleteFlights(flights)
            triggerSync()
        }
    }

    /**
     * Walks up from the current folder through parent objectIds, inserting each folder at the
     * front so the result runs from the root to the leaf. For example, current C with parent B and
     * B's parent A gives [(null,null),(A,nameA),(B,nameB),(C,nameC)]; an id that is not found ends
     * the walk early.
     */
    fun buildBreadcrumbs(): List<Pair<String?, String?>> {
        val crumbs = mutableListOf<Pair<String?, String?>>()
        var id = preferenceRepository.getCurrentFolder()
        while (id != null) {
            val folder = flightsRepository.findFolderByServerId(id) ?: break
            crumbs.add(0, Pair(id, folder.name))
            id = folder.parent?.objectId
        }
        return listOf(Pair(null, null)) + crumbs
    }

    /**
     * Does nothing when no import is pending; the overwrite result goes through onSyncResult.
     */
    fun retryPendingImport() {
        pendingImport?.let { (name, data) ->
            flightsRepository.overwriteFlight(name, data) { result -> onSyncResult(result) }
        }
    }

    fun stopLoading() {
        mutableUiState.update { it.copy(showImportError = false) }
    }
    fun clearImportReady() {
        mutableUiState.update { it.copy(showImportOverwritePrompt = false) }
    }

    override fun onCleared() {
        super.onCleared()
    }
    /**
     * A result of 0 means success and triggers a sync; any other value raises the import error
     * flag.
     */
    private fun onSyncResult(result: Int) {
        pendingImport = null
        if (result == 0) {
            triggerSync()
        } else {
            mutableUiState.update { it.copy(showImportError = true) }
        }
    }
    fun onFileImported(uri: Uri) {
        // Runs on Dispatchers.IO because both the content resolver query and the stream read
        // block.
        viewModelScope.launch(Dispatchers.IO) {
            var displayName: String? = null
            // The query only supplies the display name used as the flight name; the size is read
            // just for logging.
            contentResolver.query(uri, null, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (columnIndex >= 0) displayName = cursor.getString(columnIndex)
                    Log.d(TAG, "Display Name: $displayName")

                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    val size = if (!cursor.isNull(sizeIndex)) cursor.getString(sizeIndex)!! else "Unknown"
                    Log.d(TAG, "Size: $size")
                }
            }
            try {
                contentResolver.openInputStream(uri)?.use { inputStream ->
                    val check = ByteArray(4)
                    // read returns how many bytes it filled, and only exactly 4 counts as a
                    // header; a shorter read or -1 at end of stream falls through to the invalid
                    // branch.
                    val magic = inputStream.read(check)
                    // a valid file starts with the 4-byte header "lchm"
                    if (displayName != null && magic == 4 && ByteBuffer.wrap(check).int == LCParseFlight.SIGNATURE_LCHM) {
                        val name = displayName!!
                        // The four header bytes were already consumed from the stream, so they are
                        // put back in front to rebuild the complete file.
                        val data = check + inputStream.readBytes()
                        Log.d(TAG, "VALID FILE dataL=${data.size}")
                        // An existing name defers the import and shows a prompt; a new name is
                        // imported at once, and its result is handled like onSyncResult except
                        // that pendingImport is left untouched.
                        if (flightsRepository.hasFlightNamed(name)) {
                            pendingImport = Pair(name, data)
                            mutableUiState.update { it.copy(showImportOverwritePrompt = true) }
                        } else {
                            flightsRepository.importFile(name, data) { result ->
                                if (result == 0) triggerSync()
                                else mutableUiState.update { it.copy(showImportError = true) }
                            }
                        }
                    } else {
                        Log.d(TAG, "INVALID FILE")
                        mutableUiState.update { it.copy(showImportError = true) }
                    }
                }
            } catch (e: FileNotFoundException) {
                Log.e(TAG, "File not found", e)
                mutableUiState.update { it.copy(showImportError = true) }
            } catch (e: IOException) {
                Log.e(TAG, "File read failed", e)
                mutableUiState.update { it.copy(showImportError = true) }
            } catch (e: SecurityException) {
                Log.e(TAG, "File access denied", e)
                mutableUiState.update { it.copy(showImportError = true) }
            }
        }
    }
    fun onTabSelected(itemId: Int) {
        val isShared = itemId == R.id.shared_flights
        // Resets to the root folder before the tab changes, so the new tab never opens inside a
        // folder from the other tab; each setter can trigger its own rebuild.
        preferenceRepository.setCurrentFolder(null)
        preferenceRepository.setCurrentTab(if (isShared) 1 else 0)
    }

    fun setSearchQuery(query: String) {
        searchQuery = query
        rebuildItemList()
    }

    /**
     * Mode 0 becomes 1 and any other value becomes 0.
     */
    fun toggleSortOrder() =
        preferenceRepository.setSortMode(if (preferenceRepository.sortModeFlow.value == 0) 1 else 0)

    fun setCurrentFolder(folderId: String?) =
        preferenceRepository.setCurrentFolder(folderId)

    /**
     * Recursively takes the latest of the folder's own updatedAt, its direct flights' updatedDate
     * and each subfolder's computed time. For example, a folder updated day 3 with a flight at day
     * 5 and a subfolder whose newest flight is day 7 yields day 7.
     */
    private fun computeLastModified(folder: LCParseFolder, shared: Boolean): Date {
        val allFolders  = if (shared) flightsRepository.sharedFolders.value else flightsRepository.localFolders.value
        val allFlights  = if (shared) flightsRepository.sharedFlights.value  else flightsRepository.localFlights.value
        val subFolders  = allFolders.filter  { it.parent?.objectId == folder.objectId }
        val subFlights  = allFlights.filter  { it.parent?.objectId == folder.objectId }
        val subTimes = subFolders.map { computeLastModified(it, shared) }
        val flightTimes = subFlights.map { it.updatedDate }
        val selfTimes = subTimes + flightTimes + folder.updatedAt
        return selfTimes.maxOrNull() ?: Date(0)
    }

    private fun rebuildItemList() {
        val folderId = preferenceRepository.getCurrentFolder()
        val shared = preferenceRepository.currentTabFlow.value == 1
        val allFolders  = if (shared) flightsRepository.sharedFolders.value else flightsRepository.localFolders.value
        val allFlights  = if (shared) flightsRepository.sharedFlights.value  else flightsRepository.localFlights.value
        val sq = searchQuery.isNotEmpty()

        // subItemsCount counts only direct child folders and flights, not deeper descendants.
        val folders = allFolders
            .filter { it.isAccessibleTo(folderId, sq) }
            .map { f ->
                ListItem(
                    f.objectId, f.name, computeLastModified(f, shared), f.objectId != null, true,
                    subItemsCount = allFolders.count { it.parent?.objectId == f.objectId } +
                            allFlights.count  { it.parent?.objectId == f.objectId },
                    isShared = f.isOwnedAndShared()
                )
            }
        // Folders come before flights here; the sort below may reorder them.
        var items = folders + allFlights
            .filter { it.isAccessibleTo(folderId, sq) }
            .map { f ->
                ListItem(f.getLocalId(), f.name, f.updatedDate, f.objectId != null, false,
                    isShared = f.isOwnedAndShared(), flightType = f.flightTypeCode)
            }

        if (sq)
            // Name matching ignores case and is applied after the accessibility filter.
            items = items.filter { it.name.contains(searchQuery, ignoreCase = true) }
        items = when (preferenceRepository.sortModeFlow.value) {
            // Mode 0 puts folders first, because false sorts before true, and then orders by name
            // ignoring case. Mode 1 puts the newest items first, and any other mode keeps the
            // built order.
            0 -> items.sortedWith(compareBy<ListItem> { !it.isFolder }.thenBy(String.CASE_INSENSITIVE_ORDER) { it.name })
            1 -> items.sortedByDescending { it.lastUpdateTime }
            else -> items
        }

        // Breadcrumbs are recomputed on every rebuild, so they follow changes to the current
        // folder and to folder names.
        mutableUiState.update {
            it.copy(
                listItems = items,
                sortMode       = preferenceRepository.sortModeFlow.value,
                folderPath     = buildBreadcrumbs()
            )
        }
    }
}
