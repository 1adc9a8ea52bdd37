/*
 * Backs the settings screen: it holds a settings UI state flow and a compass state flow, exposes
 * them read-only, and turns user input into calls on the flight-state, camera and preference
 * repositories. On creation it starts one child coroutine per observer or sync job, and those
 * helpers are handed this view model so they can read its repositories and write its internal
 * flows. Numeric inputs arrive as text in display units, are converted to meters when the units
 * preference is 1, and are checked against the drone's current range. A value in range is sent to
 * the drone; otherwise outOfRangeError is set, and it stays set until dismissLimitDialog clears
 * it.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.net.ConnectivityManager
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import javax.inject.Inject
import app.di2.ApplicationScope
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.data.CameraRepository
import com.mibelio.litchipilot.data.DroneRepository
import com.mibelio.litchipilot.data.FlightLogsRepository
import com.mibelio.litchipilot.data.FlightStateRepository
import com.mibelio.litchipilot.data.PreferenceRepository
import com.mibelio.litchipilot.data.defs.IntMinMax
import com.mibelio.litchipilot.data.defs.LCAuxiliaryLightMode
import com.mibelio.litchipilot.data.defs.LCCameraStorageLocation
import com.mibelio.litchipilot.data.defs.LCFailsafeAction
import com.mibelio.litchipilot.data.defs.LCObstacleAvoidanceType
import com.mibelio.litchipilot.flightcontroller.LitchiFlightControllerProvider
import com.mibelio.litchipilot.service.AirdataFlightLogService
import com.mibelio.litchipilot.util.FileUtils
import com.mibelio.litchipilot.util.MathUtils
import com.parse.Parse
import com.parse.ParseUser
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.BufferedOutputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.io.copyTo
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Built by Hilt. The members marked internal let the helper classes and functions that receive
 * this view model read its repositories and write its mutable flows. externalScope is the
 * application-wide scope, used where work must outlive this view model.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    internal val droneRepository: DroneRepository,
    internal val flightControllerRepository: FlightStateRepository,
    internal val cameraRepository: CameraRepository,
    internal val preferenceRepository: PreferenceRepository,
    internal val airdataFlightLogService: AirdataFlightLogService,
    internal val connectivityManager: ConnectivityManager,
    internal val workManager: WorkManager,
    private val httpClient: OkHttpClient,
    private val flightLogsRepository: FlightLogsRepository,
    private val lfcProvider: LitchiFlightControllerProvider,
    @param:ApplicationScope val externalScope: CoroutineScope
) : ViewModel() {

    /**
     * Every writer uses update with copy, so concurrent writers each change only their own fields
     * and do not overwrite each other's.
     */
    internal val mutableUiState = MutableStateFlow(SettingsUiState())
    val uiState = mutableUiState.asStateFlow()

    internal val mutableCompassState = MutableStateFlow(CompassUIState())
    val compassState = mutableCompassState.asStateFlow()

    /**
     * Read on each access from the repository's current value, so callers get a snapshot rather
     * than a stream.
     */
    val cameraStorageLocation get() = cameraRepository.storageInfos.value.currentStorageLocation

    /**
     * Each collector suspends for as long as its flow lives, so each needs its own child launch;
     * otherwise the first collect would block all that follow. All of them are cancelled with
     * viewModelScope.
     */
    init {
        viewModelScope.launch {
            launch {
                // The emitted value is ignored; the refresh method re-reads the repository's
                // current value.
                flightControllerRepository.sideFlightDisabled.collect { refreshSideFlightDisabled() }
            }
            launch {
                flightControllerRepository.smartRthEnabled.collect { refreshSmartRth() }
            }
            launch { observeBottomLightMode() }
            launch { observeCameraSdCards() }
            launch { observeCompassStatus() }
            launch { observeDistanceLimitRange() }
            launch { observeDroneType() }
            launch { observeCompassHasError() }
            launch { observeEnabledRefresh() }
            launch { observeHeightLimitRange() }
            launch { observeRthAltPref() }
            launch { observeRthAltitude() }
            launch { observeRthHeightRange() }
            launch { observeCameraConnected() }
            launch { AltitudePrefObserver(this@SettingsViewModel)() }
            launch { MaxHeightObserver(this@SettingsViewModel)() }
            launch { CombinedDistanceLimitJob(this@SettingsViewModel).run() }
            launch { FailsafeSyncJob(this@SettingsViewModel).run() }
            launch { MaxDistSyncJob(this@SettingsViewModel).run() }
            launch { PrefStringSyncJob(this@SettingsViewModel).run() }
            launch { TextSyncJob(this@SettingsViewModel).run() }
        }
    }

    /**
     * Each dismiss method resets one field to its neutral value, which ends the dialog or message
     * the UI shows while that field is set.
     */
    fun dismissLimitDialog() {
        mutableUiState.update { it.copy(outOfRangeError = null) }
    }

    fun dismissOABypassAlert() {
        mutableUiState.update { it.copy(scrollToPref = null) }
    }

    fun dismissExportDialog() {
        mutableUiState.update { it.copy(zipReadyForExport = false) }
    }

    fun dismissAlert() {
        mutableUiState.update { it.copy(temporaryMsg = null) }
    }

    fun dismissPrompt() {
        mutableUiState.update { it.copy(showTokenAuthFailedDialog = false) }
    }


    fun formatStorage() {
        // A null error means the format succeeded; the chosen message stays in temporaryMsg until
        // dismissAlert clears it.
        cameraRepository.formatStorage { error ->
            mutableUiState.update { it.copy(
                temporaryMsg = if (error == null) R.string.sdcard_formatted else R.string.sdcard_format_failed,
            ) }
        }
    }

    fun sendFeedback(
        feedbackMsg: String,
        debugInfo: String,
        onDone: (code: Int?, response: String?) -> Unit
    ) {
        val currentUser = ParseUser.getCurrentUser()
        // Falls back to placeholder values when no user is signed in or the fields are missing.
        val username = currentUser?.let { it.getString("name") } ?: "unknown"
        val email = currentUser?.email ?: "unknown@app.example"

        val formBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("fu", username)
            .addFormDataPart("fe", email)
            .addFormDataPart("b", feedbackMsg)
            .addFormDataPart("d", debugInfo)
            .addFormDataPart("a", "Pilot")
            .build()
        val server = Parse.getServer() ?: ""
        val baseUrl = server.substring(0, server.lastIndexOf("parse/"))
        val request: Request = Request.Builder()
            .url(baseUrl + "appfeedback")
            .post(formBody)
            .build()

        // The call runs on OkHttp's threads, so this method returns before any response arrives;
        // onDone is passed to ResponseHandler.
        httpClient.newCall(request).enqueue(ResponseHandler(onDone))
    }

    fun onAirdataTokenInput(newValue: String) {
        // Uses the application scope so the check and the write complete even if this ViewModel is
        // cleared.
        externalScope.launch { AirdataTokenInputHandler(newValue, this@SettingsViewModel)() }
    }

    /**
     * Returns true only when the value was sent to the drone. Empty or non-numeric text becomes 0,
     * which is then checked like any other value.
     */
    fun onMaxAltitudeInput(newValue: String): Boolean {
        Log.d(TAG, "new max altitude input: $newValue")
        var value = newValue.toIntOrNull() ?: 0
        val units = preferenceRepository.unitsFlow.value
        if (units == 1) {
            // In feet mode the input is converted to meters and rounded to a whole number; if
            // feetToMeters gives 121.92 for "400", 122 is checked and sent.
            value = MathUtils.feetToMeters(value.toDouble()).roundToInt()
        }
        val limits = flightControllerRepository.heightLimitRange.value
        return if (value in limits.min..limits.max) {
            flightControllerRepository.setHeightLimit(value)
            true
        } else {
            // The range is converted back to display units, so the error shows limits in the unit
            // the user typed.
            mutableUiState.update { it.copy(outOfRangeError = toDisplayRange(limits)) }
            false
        }
    }

    fun onMaxDistanceInput(newValue: String): Boolean {
        Log.d(TAG, "new max distance input: $newValue")
        var value = newValue.toIntOrNull() ?: 0
        val units = preferenceRepository.unitsFlow.value
        if (units == 1) {
            value = MathUtils.feetToMeters(value.toDouble()).roundToInt()
        }
        val limits = flightControllerRepository.distanceLimitRange.value
        // Zero is accepted even below limits.min, and that includes empty or non-numeric input,
        // since both parse to 0.
        return if (value == 0 || value in limits.min..limits.max) {
            flightControllerRepository.setDistanceLimit(value)
            true
        } else {
            mutableUiState.update { it.copy(outOfRangeError = toDisplayRange(limits)) }
            false
        }
    }

    /**
     * Same conversion and range check as the altitude input, here against the RTH height range.
     */
    fun onRthAltitudeInput(newValue: String): Boolean {
        Log.d(TAG, "new rth altitude input: $newValue")
        var value = newValue.toIntOrNull() ?: 0
        val units = preferenceRepository.unitsFlow.value
        if (units == 1) {
            value = MathUtils.feetToMeters(value.toDouble()).roundToInt()
        }
        val limits = flightControllerRepository.rthHeightRange.value
        return if (value in limits.min..limits.max) {
            flightControllerRepository.setRthHeight(value)
            true
        } else {
            mutableUiState.update { it.copy(outOfRangeError = toDisplayRange(limits)) }
            false
        }
    }

    fun onAuxiliaryLightModeChanged(newValue: String) {
        // toUInt throws when the text is not an unsigned decimal number; a number that from() does
        // not map falls back to AUTO.
        flightControllerRepository.setAuxiliaryLightMode(
            LCAuxiliaryLightMode.from(newValue.toUInt()) ?: LCAuxiliaryLightMode.AUTO
        ) { err -> Log.d(TAG, "setBottomLightMode err: $err") }
    }

    fun onObstacleAvoidanceModeChanged(newValue: String): Boolean {
        Log.d(TAG, "onObstacleAvoidanceModePrefChanged: $newValue")
        flightControllerRepository.setObstacleAvoidanceType(
            LCObstacleAvoidanceType.from(newValue.toUInt()) ?: LCObstacleAvoidanceType.Closed
        ) { err: String? ->
            Log.d(TAG, "setObstacleActionType err: $err")
            // Runs whether or not err is null, and passes true so that the side-flight scroll
            // prompt can appear after this change.
            refreshObstacleAvoidance(true)
        }
        return true
    }

    fun onDisableSideFlightPrefChanged(newValue: Boolean): Boolean {
        Log.d(TAG, "onDisableSideFlightPrefChanged: $newValue")
        // Returns true so the preference shows the new value at once; on an error the checkbox is
        // reset to the value the repository holds.
        flightControllerRepository.setForbidSideFlyEnabled(newValue) { err ->
            Log.d(TAG, "setSideFlightDisabled err: $err")
            if (err != null) refreshSideFlightDisabled()
        }
        return true
    }

    fun onSmartRthPrefChanged(newValue: Boolean): Boolean {
        Log.d(TAG, "onSmartRTHPrefChanged: $newValue")
        // Same pattern as side flight: accepted at once, and reverted from the repository only
        // when the drone reports an error.
        flightControllerRepository.setLowBatteryRthEnabled(newValue) { err ->
            Log.d(TAG, "setSmartRTHEnabled err: $err")
            if (err != null) {
                refreshSmartRth()
            }
        }
        return true
    }

    fun onFailsafeActionPrefChanged(newValue: String) {
        Log.d(TAG, "onFailsafeActionPrefChanged: $newValue")
        flightControllerRepository.setFailsafeAction(
            LCFailsafeAction.from(newValue.toUInt()) ?: LCFailsafeAction.GoHome
        ) { err -> Log.d(TAG, "setFailsafeAction err: $err") }
    }

    fun onCameraStorageLocationChanged(newValue: String) {
        cameraRepository.setStorageLocation(
            LCCameraStorageLocation.from(newValue.toUInt()) ?: LCCameraStorageLocation.Sdcard
        ) { err -> Log.d(TAG, "setStorageLocation err: $err") }
    }

    /**
     * In feet mode both ends are converted and rounded separately; otherwise the same range object
     * is returned unchanged.
     */
    fun toDisplayRange(range: IntMinMax): IntMinMax {
        val units = preferenceRepository.unitsFlow.value
        return if (units == 1) {
            IntMinMax(
                MathUtils.metersToFeet(range.min.toDouble()).roundToInt(),
                MathUtils.metersToFeet(range.max.toDouble()).roundToInt())
        } else {
            range
        }
    }

    fun refreshSideFlightDisabled() {
        mutableUiState.update { it.copy(sideFlightDisabledIsChecked = flightControllerRepository.sideFlightDisabled.value) }
    }

    fun refreshObstacleAvoidance(isOAJustEnabled: Boolean = false) {
        // A query error leaves the UI state unchanged, and a null type counts as Closed.
        flightControllerRepository.queryObstacleAvoidance { error, type ->
            if(error == null) {
                val t = (type ?: LCObstacleAvoidanceType.Closed)
                // The side-flight preference is shown only for Bypass when
                // droneRepository.isConnectedAndMini3Pro() holds; scrollToPref is set only when
                // the caller passed true.
                val needsDji = t == LCObstacleAvoidanceType.Bypass && droneRepository.isConnectedAndMini3Pro()
                mutableUiState.update { it.copy(
                    obstacleAvoidanceMode = t.value().toString(),
                    showSideFlightDisabledPref = needsDji,
                    scrollToPref = if(isOAJustEnabled && needsDji)  "pref_drone_sideflightdisabled" else null,
                ) }
            }
        }
    }

    fun refreshSmartRth() {
        mutableUiState.update { it.copy(smartRTHIsChecked = flightControllerRepository.smartRthEnabled.value) }
    }

    fun stopCompassCalibration() {
        flightControllerRepository.stopCompassCalibration()
    }

    fun disableAirdataUpload() {
        Log.d(TAG, "disabling airdata upload")
        // The token is stored as an empty string here; this method does not check the stored
        // value.
        preferenceRepository.setAirdataToken("")
    }

    /**
     * Clears only outOfRangeError; temporaryMsg and the other dialog fields are left as they are.
     */
    fun clearErrors() = dismissLimitDialog()

    fun resetDialogState() = dismissOABypassAlert()

    /** Reads back from the drone the settings that no flow reports. */
    fun refreshSettings() = refreshObstacleAvoidance()

    fun onDisableAirdataUpload() {
        disableAirdataUpload()
    }


    /**
     * Coroutines in viewModelScope are cancelled by the framework when it is cleared; anything
     * launched on externalScope keeps running.
     */
    override fun onCleared() {
        super.onCleared()
    }

    fun startCompassCalibration() {

        // Compass calibration starts only while the motors are off.
        if(!flightControllerRepository.motorsOn.value){
            // While the motors are on the request is dropped, and no message is shown to the user.
            flightControllerRepository.startCompassCalibration()
        }
    }

    /**
     * Does blocking file I/O on the calling thread, and the progress flag is set and cleared
     * within this one call.
     */
    fun exportFlightLogs() {
        Log.d(TAG, "onExportFlightLogs")
        if (flightLogsRepository.logFilesFlow.value.isNotEmpty()) {
            mutableUiState.update { current -> current.copy(showProgressBar = true) }

            val outputFile = FileUtils.getFlightLogsZip()
            // FileOutputStream truncates any existing zip at that path. Entries are named by file
            // name only, so two logs with the same name make putNextEntry throw ZipException.
            FileOutputStream(outputFile).use { dest ->
                ZipOutputStream(BufferedOutputStream(dest)).use { out ->
                    for (fi in flightLogsRepository.logFilesFlow.value) {
                        FileInputStream(fi).use { ins ->
                            val entry = ZipEntry(fi.name)
                            out.putNextEntry(entry)
                            // Copies through a 1024-byte buffer; closeEntry must follow before the
                            // next putNextEntry.
                            ins.copyTo(out, 1024)
                            out.closeEntry()
                        }
                    }
                }
            }
            mutableUiState.update { current -> current.copy(showProgressBar = false, zipReadyForExport = true) }
        } else {
            mutableUiState.update { current -> current.copy(temporaryMsg = R.string.no_flight_logs_present) }
        }
    }

    companion object {
        /**
         * Log tag shared with this view model's helpers in the same module.
         */
        internal val TAG = SettingsViewModel::class.simpleName
    }
}
