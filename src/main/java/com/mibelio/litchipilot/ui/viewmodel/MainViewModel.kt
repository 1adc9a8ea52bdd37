package com.mibelio.litchipilot.ui.viewmodel

import android.app.Activity
import android.app.DownloadManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.net.Uri
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.ViewModel
import androidx.work.WorkManager
import com.mibelio.litchipilot.data.defs.Attitude2
import com.mibelio.litchipilot.data.sync.SyncScheduler
import com.parse.ParseException
import com.parse.ParseInstallation
import com.parse.ParseUser
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import java.io.File
import kotlin.jvm.internal.Ref
import kotlin.math.round
import android.net.ConnectivityManager
import app.di2.ApplicationScope
import androidx.lifecycle.viewModelScope
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.data.AirlinkSignalQualityRepository
import com.mibelio.litchipilot.data.AppBuildRepository
import com.mibelio.litchipilot.data.BatteryChargePercentRepository
import com.mibelio.litchipilot.data.CameraRepository
import com.mibelio.litchipilot.data.CompassRepository
import com.mibelio.litchipilot.data.DeviceAltitudeRepository
import com.mibelio.litchipilot.data.DroneRepository
import com.mibelio.litchipilot.data.FlightLogsRepository
import com.mibelio.litchipilot.data.FlightStateRepository
import com.mibelio.litchipilot.data.FlightsRepository
import com.mibelio.litchipilot.data.GimbalRepository
import com.mibelio.litchipilot.data.LocationRepository
import com.mibelio.litchipilot.data.PreferenceRepository
import com.mibelio.litchipilot.data.RemoteControllerRepository
import com.mibelio.litchipilot.data.TermsAndConditionsRepository
import com.mibelio.litchipilot.data.defs.LCCameraLensType
import com.mibelio.litchipilot.data.defs.LCCameraMode
import com.mibelio.litchipilot.data.defs.LCAppMode
import com.mibelio.litchipilot.data.defs.LCCameraStorageLocation
import com.mibelio.litchipilot.flightcontroller.components.LCFlightEngine
import com.mibelio.litchipilot.flightcontroller.components.LCOnboardSignalLossBehavior
import com.parse.Parse
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Request
import org.json.JSONObject
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.mibelio.litchipilot.flightcontroller.LFCState
import com.mibelio.litchipilot.flightcontroller.LitchiFlightControllerProvider
import com.mibelio.litchipilot.util.LitchiLicenseChecker
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import com.mibelio.litchipilot.data.defs.LCFollowHeadingMode
import com.mibelio.litchipilot.util.ServerConfig
import com.mibelio.litchipilot.util.UnitFormatter
import com.mibelio.litchipilot.util.LicenseCheckerError
import com.mibelio.litchipilot.data.MissionMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import speech.SpeechService
import kotlin.math.max

@HiltViewModel
class MainViewModel @Inject constructor(
    val droneRepository: DroneRepository,
    val flightControllerRepository: FlightStateRepository,
    val airlinkRepository: AirlinkSignalQualityRepository,
    private val batteryRepository: BatteryChargePercentRepository,
    val locationRepository: LocationRepository,
    val deviceAltitudeRepository: DeviceAltitudeRepository,
    val preferenceRepository: PreferenceRepository,
    private val workManager: WorkManager,
    val flightControllerProvider: LitchiFlightControllerProvider,
    val flightsRepository: FlightsRepository,
    val cameraRepository: CameraRepository,
    val rcRepository: RemoteControllerRepository,
    val gimbalRepository: GimbalRepository,
    private val compassRepository: CompassRepository,
    val speechService: SpeechService,
    private val licenseChecker: LitchiLicenseChecker,
    private val appBuildRepository: AppBuildRepository,
    val termsRepository: TermsAndConditionsRepository,
    private val connectivityManager: ConnectivityManager,
    private val flightLogsRepository: FlightLogsRepository,
    val httpClient: OkHttpClient,
    @ApplicationContext private val context: Context,
    @ApplicationScope val externalScope: CoroutineScope,
) : ViewModel() {

    // The screen's state, each written by the collectors beside this class.
    val errorState = MutableStateFlow(UIState())
    val panelState = MutableStateFlow(UIDialogState())
    val missionState = MutableStateFlow(OSDUIState())
    val _flightState = MutableStateFlow(FlightInfoUiState())
    val modeState = MutableStateFlow(CameraUIState())
    val zoomState = MutableStateFlow(CameraButtonsUIState())
    val timerState = MutableStateFlow(DroneAvoidUIState())
    val locationState = MutableStateFlow(OSDInfoUIState())
    val captureModeState = MutableStateFlow(CaptureModeUIState())

    var sessionJob: Job? = null
    var uploadJob: Job? = null
    // False until the current controller's first Ended state (its initial state) arrives; the states after it are spoken.
    var speakFlightStates = false
    // Consecutive poor phone fixes, and the time of the last poor-GPS announcement (0: none yet).
    var poorGpsCount = 0
    var lastGpsWarningTime = 0.0
    // The waypoint the running mission flies to, counted from zero.
    var pendingIndex = 0
    var storageSwitchPrompted = false
    private var sdkInitialized = false
    private var betaChecked = false

    // Lens names by lens type, for a lens without its own name.
    val lensTypeNames: List<String?> = LCCameraLensType.entries.map { it.name }
    val pausedMessage: String get() = context.getString(R.string.voice_flight_paused)
    val readyMessage: String get() = context.getString(R.string.voice_flight_ready)
    val endedMessage: String get() = context.getString(R.string.voice_flight_ended)
    val gpsWeakMessage: String get() = context.getString(R.string.voice_gps_weak)

    init {
        // The phone's compass turns the map and gives follow flights their heading while the main screen lives.
        compassRepository.register()
        // The phone's barometer gives its altitude (the follow status and the flight engine read it) while the main screen lives.
        deviceAltitudeRepository.registerSensor()
        // Each collector runs on its own in the view model's supervised scope.
        viewModelScope.apply {
            launch { collectFlightLogs() }
            launch { collectGimbalPitch() }
            launch { collectBatteryInts() }
            launch { collectSatelliteCount() }
            launch { headingSync() }
            launch { droneStateSync() }
            launch { DistanceStateSync(this@MainViewModel).run() }
            launch { TargetStateSync(this@MainViewModel).run() }
            launch { collectFlightModeFlow() }
            launch { observeProgress(this@MainViewModel) }
            launch { DistanceFlagSync(this@MainViewModel).run() }
            launch { ObstacleDistanceSubscription(this@MainViewModel).run() }
            launch { collectSmartRthInfo() }
            launch { collectSmartRthCountdown() }
            launch { collectControlStateFlow() }
            launch { collectFcConnection() }
            launch { collectRcConnection() }
            launch { collectRcType() }
            launch { HomeLocationSubscription(this@MainViewModel).run() }
            launch { ConfigSubscription(this@MainViewModel).run() }
            launch { HealthInfoLogSubscription(this@MainViewModel).run() }
            launch { VisionLogSync(this@MainViewModel).run() }
            launch { LensModelSubscription(this@MainViewModel).run() }
            launch { watchCameraModel() }
            launch { observePhotoResolution(this@MainViewModel) }
            launch { collectPhotoNotAllowed() }
            launch { watchFlights(this@MainViewModel) }
            launch { observeSmartRthMaxRadius(this@MainViewModel) }
            launch { syncAppMode(this@MainViewModel) }
            launch { syncFollowMode(this@MainViewModel) }
            launch { syncMissionMode(this@MainViewModel) }
            launch { syncUnits(this@MainViewModel) }
            launch { syncFlight(this@MainViewModel) }
            launch { observeCameraMode(this@MainViewModel) }
            launch { observeCameraModeRange(this@MainViewModel) }
            launch { collectAebRange(this@MainViewModel) }
            launch { collectAebSettings(this@MainViewModel) }
            launch { collectBurstRange(this@MainViewModel) }
            launch { collectBurstSettings(this@MainViewModel) }
            launch { collectIntervalRange(this@MainViewModel) }
            launch { collectIntervalSettings(this@MainViewModel) }
            launch { observePhotoSize(this@MainViewModel) }
            launch { collectRecording() }
            launch { collectShootingPhoto() }
            launch { collectShootingInterval() }
            launch { collectIntervalCountdown() }
            launch { watchStorageState() }
            launch { watchCameraMode() }
            launch { watchShutterButton() }
            launch { watchRecordButton() }
            launch { collectGoHomeButton() }
            launch { collectPauseButton() }
            launch { collectOpticalZoom() }
            launch { collectGimbalVerticalShot() }
            launch { collectDroneModel(this@MainViewModel) }
            launch { FlightControllerWatcher(this@MainViewModel).run(this) }
            launch { runLocationLoop() }
            launch { runStatusLoop() }
            launch { TandcsInfoWatcher(this@MainViewModel).run() }
            launch { TermsAcceptanceCheck(this@MainViewModel).run() }
            launch { flightControllerRepository.isLandingConfirmNeeded.collect { needed -> panelState.update { it.copy(showConfirmLandingDialog = needed) } } }
            launch { flightControllerRepository.isFlying.collect { flying -> errorState.update { it.copy(isFlying = flying) } } }
            // The recording time, shown while the camera records.
            launch { cameraRepository.recording.combine(cameraRepository.recordTime) { on, seconds -> if (on) UnitFormatter.formatMinutesSeconds(seconds) else null }
                .collect { time -> modeState.update { it.copy(recordingTimeStr = time) } } }
        }
    }

    override fun onCleared() {
        compassRepository.unregister()
        deviceAltitudeRepository.unregisterSensor()
        super.onCleared()
    }

    class ApkDownloadReceiver(private var downloadManager: DownloadManager, private val downloadId: Long, private val mimeType: String,private val activity: Activity )
        : BroadcastReceiver() {
        override fun onReceive(context: Context?, downloadCompleteIntent: Intent) {
            val downloadedFileURI = downloadManager.getUriForDownloadedFile(downloadId)
            Log.d(TAG, "downloadedFileURI = $downloadedFileURI")

            downloadedFileURI?.let {
                val install = Intent(Intent.ACTION_INSTALL_PACKAGE).apply {
                    // Read permission lets the installer open the content URI from the download
                    // provider.
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                    setDataAndType(downloadedFileURI, mimeType)
                    data = downloadedFileURI
                }
                activity.startActivity(install)
                // Unregisters only after a URI was found; with no URI the receiver stays
                // registered.
                activity.unregisterReceiver(this)
            }
        }
    }

    private suspend fun installCoroutine(context: Context, apkUri: Uri) {
        val packageInstaller = context.packageManager.packageInstaller
        context.contentResolver.openInputStream(apkUri)?.use { apkStream ->
            val fileInfo = DocumentFile.fromSingleUri(context, apkUri)
            val fileLength = fileInfo?.length() ?: -1
            val sessionId = packageInstaller.createSession(
                PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
            )
            val session = packageInstaller.openSession(sessionId)
            // Declares the expected size so the installer can preallocate space; -1 is passed when
            // the document length is unknown.
            session.openWrite("mostly-unused", 0, fileLength).use { sessionStream ->
                apkStream.copyTo(sessionStream)
                // Flushes the written bytes to disk before the stream closes, so the session holds
                // the whole APK when it is committed.
                session.fsync(sessionStream)
            }
            // The install result is delivered back to MainActivity
            val intent = Intent().setClassName(context, "com.mibelio.litchipilot.ui.activity.MainActivity").apply {
                action = "com.mibelio.litchi.PACKAGE_INSTALLED_ACTION"
            }
            val pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE)
            session.commit(pendingIntent.intentSender)
            session.close()
        }
    }

    private suspend fun checkBetaEmailsSubscription(fromResume: Boolean, warnUserEmailNeedsVerification: Ref.BooleanRef) {
        var user = ParseUser.getCurrentUser()
        // On resume the user is fetched again so a verification done elsewhere is seen; a null
        // result takes the "no user" branch.
        if(fromResume)
            user = fetchLatestUser()
        if (user != null) {
            val emailVerified = user.getBoolean("emailVerified")
            if(emailVerified) {
                addBetaEmail(user.email)
            } else {
                // Account age in milliseconds; a missing creation time counts as 0, so the age
                // check then always passes.
                val userLastChecked = System.currentTimeMillis() - (user.getCreatedAt()?.time?:0L)
                // Only warn about the unverified e-mail once the account is older than two days
                if (warnUserEmailNeedsVerification.element && userLastChecked > (1000 * 60 * 60 * 24 * 2) && !preferenceRepository.getMuteBetaUpdates()) {
                    panelState.update { it.copy(showVerifyEmailForBetaUpdatesDialog = true) }
                }
            }
        } else {
            Log.d(TAG, "no user")
        }
    }

    private suspend fun initUserData(delayMillis: Long, user: ParseUser) {
        delay(delayMillis)
        Log.d(TAG, "initUserData: saving user to installation...")
        val installation = ParseInstallation.getCurrentInstallation()
        installation.put("user", user)
        // Queued for saving when online; a failure is only logged.
        installation.saveEventually { e -> Log.d(TAG, "initUserData: saveEventually exception: $e") }
    }

    private inner class FlightLogCollector : FlowCollector<List<File>> {
        override suspend fun emit(value: List<File>) {
            Log.d(TAG, "flightLogs changed to ${value.size} logs")
            // Any emission, including an empty list, queues a logs sync.
            SyncScheduler.enqueueLogsSync(workManager)
        }
    }

    private inner class GimbalPitchCollector : FlowCollector<Attitude2> {
        override suspend fun emit(value: Attitude2) {
            // update retries its lambda until the compare-and-set succeeds, so collectors changing
            // different fields at the same time never drop each other's changes.
            missionState.update { state ->
                state.copy(gimbalPitchTxt = round(value.pitch).toInt().toString() + "°")
            }
        }
    }

    private inner class IntFlowCollector: FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            missionState.update { state ->
                state.copy(batteryPct = value)
            }
        }
    }

    internal inner class OtherIntFlowCollector: FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            missionState.update { state ->
                state.copy(satelliteCount = value)
            }
        }
    }

    /**
     * Suspends for as long as the flow keeps emitting.
     */
    suspend fun collectFlightLogs() {
        flightLogsRepository.logFilesFlow.collect(FlightLogCollector())
    }

    suspend fun collectGimbalPitch() {
        gimbalRepository.attitudeState.collect(GimbalPitchCollector())
    }

    suspend fun collectBatteryInts() {
        batteryRepository.batteryChargePercent.collect(IntFlowCollector())
    }

    fun setSdkInitialized(initialized: Boolean) { sdkInitialized = initialized }

    fun isSdkInitialized() = sdkInitialized

    fun setBetaChecked(checked: Boolean) { betaChecked = checked }

    suspend fun fetchLatestUser(): ParseUser? =
        withContext(Dispatchers.IO) {
            // Unreachable server: the user as last fetched stays.
            ParseUser.getCurrentUser()?.let { user -> try { user.fetch<ParseUser>() } catch (e: ParseException) { user } }
        }

    /** Offers the signed-in user's verified e-mail for beta updates, or warns once that it needs verifying. */
    fun checkBetaEmails(force: Boolean) {
        viewModelScope.launch { checkBetaEmailsSubscription(force, Ref.BooleanRef().apply { element = !betaChecked }) }
    }

    suspend fun addBetaEmail(email: String?) {
        if (email != null) BetaEmailSubmitter(email, this).run()
    }

    /** The remote controller's shutter (0) and record (1) buttons: each shoots in its own kind of mode. */
    fun triggerShutter(button: Int) = when (button) {
        cameraRepository.mode.value.modeType -> cameraRepository.toggleShooting()
        0 -> cameraRepository.startShooting(null)
        else -> cameraRepository.startRecording(null)
    }

    suspend fun refreshFlightState() = FlightCollector(this).emit(flightsRepository.currentFlight)

    /** The capture-mode picker: photo or video, and the camera's modes of that kind with the current one. */
    fun refreshCaptureState() {
        val mode = cameraRepository.mode.value
        val modes = cameraRepository.getAvailableCameraModes()
        captureModeState.update {
            it.copy(mainMode = max(0, mode.modeType), subMode = max(0, modes.indexOf(mode)),
                subModes = modes.map { m -> CaptureMode(captureModeNameIds[m.ordinal], captureModeIconIds[m.ordinal]) })
        }
    }

    /** The current mode's parameters (AEB and burst counts, interval seconds) with the one set. */
    fun refreshCameraModeState() {
        val (params, current) = when (cameraRepository.mode.value) {
            LCCameraMode.PhotoAEB -> cameraRepository.aebRange.value to cameraRepository.aebSettings.value.count
            LCCameraMode.PhotoBurst -> cameraRepository.burstRange.value to cameraRepository.burstSettings.value.count
            LCCameraMode.PhotoInterval -> cameraRepository.intervalRange.value to cameraRepository.intervalSettings.value.interval
            else -> emptyList<Number>() to null
        }
        captureModeState.update {
            it.copy(subModeParams = params.map { p -> p.toString() }, subModeParam = max(0, params.indexOf(current)))
        }
    }

    fun captureModeUIStateFlow(): StateFlow<CaptureModeUIState> = captureModeState.asStateFlow()

    /** Photo (0) or video (1) in the picker's toggle. */
    fun setCaptureMainMode(mainMode: Int) = cameraRepository.setMainCameraMode(mainMode)

    fun selectCaptureMode(index: Int) {
        cameraRepository.getAvailableCameraModes().getOrNull(index)?.let { cameraRepository.setCameraMode(it) }
    }

    // The repository's wrappers lead to the AEB count, burst count and interval commands.
    fun selectCaptureModeParam(index: Int) {
        when (cameraRepository.mode.value) {
            LCCameraMode.PhotoAEB -> cameraRepository.aebRange.value.getOrNull(index)?.let { cameraRepository.setAebCount(it) }
            LCCameraMode.PhotoBurst -> cameraRepository.burstRange.value.getOrNull(index)?.let { cameraRepository.setBurstCount(it) }
            LCCameraMode.PhotoInterval -> cameraRepository.intervalRange.value.getOrNull(index)?.let { cameraRepository.setPhotoInterval(it) }
            else -> {}
        }
    }

    fun loadFlight(id: String) = flightsRepository.setCurrentMission(id)

    /**
     * The play button: with no flight running it asks for the start dialog (the starting waypoint, and the engine
     * where the drone can fly the mission onboard, as LitchiFlightControllerProvider picks it); pauses a flight
     * in the air, resumes it when paused.
     */
    fun onPlayPausePressed() {
        val controller = flightControllerProvider.controllerFlow.value
        if (!controller.isFlightRunning) panelState.update { it.copy(showStartWaypointFlightDialog = true,
            showFlightEngineSelector = droneRepository.droneProductStateFlow.value.multiWaypointEngineSupport) }
        else if (controller.flightState.value.state == LFCState.InFlight) controller.pause()
        else viewModelScope.launch { startOrResumeFlight(false, false, true) }
    }

    // The main screen's states, as MainActivity and its collectors read them.
    fun uiStateFlow(): StateFlow<UIState> = errorState.asStateFlow()
    fun droneAvoidUIStateFlow(): StateFlow<DroneAvoidUIState> = timerState.asStateFlow()
    fun cameraButtonsUIStateFlow(): StateFlow<CameraButtonsUIState> = zoomState.asStateFlow()
    val flightStateFlow: StateFlow<FlightInfoUiState> get() = _flightState
    val currentFlightObjectId: String? get() = flightsRepository.currentFlight?.objectId

    fun startLocationUpdates() = locationRepository.startLocationUpdates()

    fun initUserData(user: ParseUser) { viewModelScope.launch { initUserData(0, user) } }

    /** Once the drone SDK runs, the flight logs it records are watched. */
    fun onDroneSdkInitialized(flightRecordPath: String?, logFileExtension: String) {
        setSdkInitialized(true)
        flightRecordPath?.let { flightLogsRepository.startWatching(it, logFileExtension) }
    }

    /** The licence is checked again on each return to the screen; a refused one logs the user out. */
    fun checkLicense(context: Context) = licenseChecker.checkLicense {
        if (it == LicenseCheckerError.NoLicense || it == LicenseCheckerError.NotConnectedToAccount) ServerConfig.logOut(context)
    }

    fun setMissionMode(mode: Int) = MissionMode.entries.firstOrNull { it.value == mode }?.let { flightsRepository.setMissionMode(it) }

    fun triggerSync(flightId: String?) = SyncScheduler.enqueueMissionSync(workManager, flightId)

    fun clearTemporaryError() = errorState.update { it.copy(temporaryError = null) }

    fun clearErrorBanner() = errorState.update { it.copy(statusWarning = null) }

    /** The app-mode title and its button open the app-mode menu. */
    fun showAppModeMenu() = panelState.update { it.copy(showAppModeMenu = true) }

    /** The shutter: a photo in a photo mode, recording started or stopped in a video mode. */
    fun toggleShooting() = cameraRepository.toggleShooting()

    /** Shows or hides the capture-mode picker. */
    fun toggleCameraMode() {
        captureModeState.update { it.copy(showUI = !it.showUI) }
        zoomState.update { it.copy(captureModeUIShown = captureModeState.value.showUI) }
    }

    fun toggleVerticalShot() = gimbalRepository.toggleVerticalShot()

    /** The zoom button steps the optical zoom: twice the focal length, back to the widest past the longest. */
    fun adjustZoom() {
        val spec = cameraRepository.opticalZoomSpec.value
        val next = max(spec.minFocalLength, cameraRepository.opticalZoomFocalLength.value) * 2
        cameraRepository.setOpticalZoom(if (next > spec.maxFocalLength) spec.minFocalLength else next)
    }

    /** The flight button, shown while flying a mission or going home: return home or land. */
    fun handleFlightButton() = panelState.update { it.copy(showRTHOrLandDialog = true) }

    /** The take-off button, shown while the drone is connected. */
    fun showTakeOffDialog() = panelState.update { it.copy(showTakeOffDialog = true) }

    fun requestMissionStatus() { viewModelScope.launch { refreshFlightState() } }

    /** Follow mode's heading: the course flown, or north. */
    fun cycleFollowHeading(activity: Activity) = preferenceRepository.setFollowHeadingMode(
        if (preferenceRepository.getFollowHeadingMode() == LCFollowHeadingMode.Course) LCFollowHeadingMode.North else LCFollowHeadingMode.Course)

    // The camera view's exposure picker and the capture-mode picker are not shown together: the
    // picker's opening closes the capture modes (their opening closes the picker, MultiVideoChannelVM.closeExposurePicker).
    fun onOverlayVisibilityChanged(visible: Boolean) {
        if (visible) captureModeState.update { it.copy(showUI = false) }
        zoomState.update { it.copy(exposurePickerIsShown = visible, captureModeUIShown = captureModeState.value.showUI) }
    }

    // About's update check and the panel's one-shot message.
    val panelStateFlow: StateFlow<UIDialogState> = panelState.asStateFlow()

    private var newBuildUrl: String? = null

    /** Offers a newer build of this app on its channel; asked by the user, says so when there is none or no answer. */
    fun checkLatestAppBuild(force: Boolean) {
        viewModelScope.launch {
            val latest = runCatching { appBuildRepository.fetchLatestBuild(app.di.BuildConfig.APPLICATION_ID, com.mibelio.litchipilot.util.ServerConfig.channel) }
            val build = latest.getOrNull()
            if (build != null && build.versionCode > app.di.BuildConfig.VERSION_CODE) {
                newBuildUrl = build.fileUrl
                panelState.update { it.copy(showNewVersionDialog = true, newVersionInfo = NewVersion(build.versionName, build.changes)) }
            } else if (force) {
                panelState.update { it.copy(temporaryMsg = if (latest.isFailure) R.string.err_no_psd_connection else R.string.settings_version_is_latest) }
            }
        }
    }

    fun clearTemporaryMsg() = panelState.update { it.copy(temporaryMsg = null) }

    // The answers to the dialogs that the panel state asks for (ui/activity/UiStateCollector), in its order;
    // each dialog's dismissal clears its flag. The engine's own commands are sent as LitchiFlightController sends them.
    private val commands get() = flightControllerRepository.commands
    private fun startMission(at: Int) = flightsRepository.currentFlight?.let { flightControllerProvider.controllerFlow.value.startFlight(it, max(0, at)) }

    /** The updated terms, read and accepted: the accepted version is stored with the user and the prompt closes. */
    fun acceptTandCs(accepted: Boolean) {
        val doc = panelState.value.showUpdatedTandCsDialog ?: return
        if (!accepted) return
        ParseUser.getCurrentUser()?.let { it.put(doc.name, doc.version); it.saveInBackground() }
        panelState.update { it.copy(showUpdatedTandCsDialog = null) }
    }

    /** Landing confirmation: land. */
    fun confirmLanding() = commands.confirmLanding(null)
    /** Landing confirmation: not now; the landing stops and the drone hovers. */
    fun stopLanding() = commands.stopAutoLanding(null)
    fun dismissConfirmLandingDialog() = panelState.update { it.copy(showConfirmLandingDialog = false) }

    /** The low-battery return's countdown: return home now, or decline. */
    fun confirmSmartRth(enableReturn: Boolean) = commands.confirmLowBatteryAutoGoHome(enableReturn, null)

    /** Take-off dialog: take off. */
    fun takeOff() = commands.startTakeoff(null)
    fun dismissTakeOffDialog() = panelState.update { it.copy(showTakeOffDialog = false) }

    /** Return-or-land dialog: the mission stops and the drone returns home, or lands where it is. */
    fun returnHome() { flightControllerProvider.controllerFlow.value.stopFlight(); commands.startGoHome(null) }
    fun landNow() { flightControllerProvider.controllerFlow.value.stopFlight(); commands.startAutoLanding(null) }
    fun dismissRTHOrLandDialog() = panelState.update { it.copy(showRTHOrLandDialog = false) }

    /** Leaving the mission editor: the edited mission is saved (or dropped) and the mission is ready to fly. */
    fun saveCurrentFlight() = flightsRepository.saveCurrentFlight()
    fun dismissExitEditModeDialog() = panelState.update { it.copy(showExitEditModeDialog = false) }

    /** A mission interrupted in flight: land and leave it, or resume it at the waypoint it was flying to. */
    fun abandonFlightRecovery() = commands.startAutoLanding(null)
    fun resumeRecoveredMission() { startMission(pendingIndex) }
    fun dismissRecoverWaypointDialog() = panelState.update { it.copy(showRecoverWaypointDialog = false) }

    /** Follow mode's start. */
    fun startFollow() = flightControllerProvider.controllerFlow.value.startFollow()
    /** The loaded mission's engine and its behaviour on signal loss. */
    val flightEngineConfig get() = _flightState.value.run { flightEngine to onboardSignalLossBehavior }
    /** The mission flown from the waypoint typed (counted from one), by the engine picked. */
    fun selectWaypoint(waypoint: String?, engine: Pair<LCFlightEngine, LCOnboardSignalLossBehavior>?) {
        if (engine != null) { flightsRepository.currentFlight?.engineSettings = engine; flightControllerProvider.updateController() }
        startMission((waypoint?.trim()?.toIntOrNull() ?: 1) - 1)
    }
    fun dismissStartWaypointFlightDialog() = panelState.update { it.copy(showStartWaypointFlightDialog = false) }

    fun changeAppMode(mode: LCAppMode) = preferenceRepository.setAppMode(mode)
    fun dismissFlightModesMenu() = panelState.update { it.copy(showAppModeMenu = false) }

    /** The loaded mission is unloaded. */
    fun unloadFlight() = flightsRepository.unloadCurrentFlight()
    fun dismissUnloadFlightDialog() = panelState.update { it.copy(showUnloadFlightDialog = false) }

    /** The newer build offered is downloaded, and installed once the download completes. */
    fun downloadUpdate(activity: Activity) {
        val url = newBuildUrl ?: return
        val downloadManager = activity.getSystemService(DownloadManager::class.java)
        val mimeType = "application/vnd.android.package-archive"
        val id = downloadManager.enqueue(DownloadManager.Request(Uri.parse(url)).setMimeType(mimeType))
        ContextCompat.registerReceiver(activity, ApkDownloadReceiver(downloadManager, id, mimeType, activity),
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED)
    }
    fun dismissNewVersionDialog() = panelState.update { it.copy(showNewVersionDialog = false) }

    /** Beta updates need a verified e-mail: the verification e-mail is sent again; or beta updates are muted. */
    fun requestEmailVerification(activity: Activity) {
        val email = ParseUser.getCurrentUser()?.email ?: return
        val request = Request.Builder().url("${Parse.getServer()}verificationEmailRequest")
            .post(JSONObject().put("email", email).toString().toRequestBody("application/json".toMediaType())).build()
        viewModelScope.launch(Dispatchers.IO) { runCatching { verifyEmailRequest(request, activity) } }
    }
    fun muteBetaUpdates() = preferenceRepository.setMuteBetaUpdates(true)
    fun dismissVerifyEmailForBetaUpdatesDialog() = panelState.update { it.copy(showVerifyEmailForBetaUpdatesDialog = false) }

    /** A card was found in the camera: photos and videos are stored on it. */
    fun switchStorageToSdcard() = cameraRepository.setStorageLocation(LCCameraStorageLocation.Sdcard)
    fun dismissSDCardDetectedDialog() = panelState.update { it.copy(showSDCardDetectedDialog = false) }

    companion object {
        const val TAG = "MainViewModel"
        private val captureModeNameIds = listOf(R.string.camera_mode_photo, R.string.camera_mode_aeb, R.string.camera_mode_burst,
            R.string.camera_mode_hdr, R.string.camera_mode_interval, R.string.camera_mode_high_resolution, R.string.camera_mode_smart,
            R.string.camera_mode_video, R.string.camera_mode_video_hdr, R.string.camera_mode_night, R.string.camera_mode_slow_motion, 0)
        private val captureModeIconIds = listOf(R.drawable.baseline_photo_camera_24, R.drawable.baseline_exposure_24,
            R.drawable.baseline_burst_mode_24, R.drawable.baseline_hdr_on_24, R.drawable.ic_timelapse,
            R.drawable.baseline_settings_overscan_24, R.drawable.baseline_smart_toy_24, R.drawable.baseline_videocam_24,
            R.drawable.ic_video_hdr, R.drawable.baseline_brightness_3_24, R.drawable.ic_shutter_clock, 0)
    }
}
