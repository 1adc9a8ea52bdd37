/*
 * Backs a multi-camera video screen: it holds five state flows for the UI (screen flags, camera
 * slot, fullscreen toggle, exposure picker and AR overlay) and turns user actions into camera
 * commands. Most actions read the current value from CameraRepository, pick the next or chosen
 * option and write it back through the repository. The picker flow holds a setting index that
 * applyPickerValue later sends along with the chosen position. onDroneSDKInit starts the
 * long-running collectors in viewModelScope, and observeCameraSlots registers the listener that
 * fills the slot list. The video stream is stopped by refresh and when the ViewModel is cleared.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mibelio.litchipilot.data.ARRepository
import com.mibelio.litchipilot.data.CameraRepository
import com.mibelio.litchipilot.data.FlightStateRepository
import com.mibelio.litchipilot.data.FlightsRepository
import com.mibelio.litchipilot.data.GimbalRepository
import com.mibelio.litchipilot.data.PreferenceRepository
import com.mibelio.litchipilot.data.VideoStreamRepository
import com.mibelio.litchipilot.data.defs.LCCameraExposureMode
import com.mibelio.litchipilot.data.defs.LCCameraISO
import com.mibelio.litchipilot.data.defs.LCCameraShutterSpeed
import com.mibelio.litchipilot.data.defs.LCCameraType
import com.mibelio.litchipilot.data.defs.LCCameraWhiteBalanceMode
import com.mibelio.litchipilot.data.defs.LCComponentIndexType
import com.mibelio.litchipilot.data.defs.LCThermalDisplayMode
import com.mibelio.litchipilot.data.defs.LCVideoStreamSourceType
import com.mibelio.litchipilot.data.defs.displayName
import com.mibelio.litchipilot.flightcontroller.LitchiFlightControllerProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt supplies the repositories through the constructor. Most of them are internal, so helper
 * routines in the same module that are handed this ViewModel can reach them; the stream repository
 * stays private.
 */
@HiltViewModel
class MultiVideoChannelVM @Inject constructor(
    internal val cameraRepository: CameraRepository,
    internal val fcRepository: FlightStateRepository,
    internal val gimbalRepository: GimbalRepository,
    internal val lfcProvider: LitchiFlightControllerProvider,
    internal val preferenceRepository: PreferenceRepository,
    internal val objects3DRepository: ARRepository,
    internal val flightsRepository: FlightsRepository,
    private val mediaRepository: VideoStreamRepository,
): ViewModel() {

    companion object {
        internal val TAG = MultiVideoChannelVM::class.simpleName
    }

    /**
     * Exposed as the mutable flow itself, not as a read-only view, so same-module code holding
     * this ViewModel can update it.
     */
    private val _uiState = MutableStateFlow(MultiVideoChannelUIState())
    internal val uiStateFlow = _uiState

    /**
     * Public and read-only; only nextCameraSlot and the listener set in observeCameraSlots write
     * it.
     */
    private val _slotState = MutableStateFlow(CameraSlotUIState())
    val slotStateFlow = _slotState.asStateFlow()

    /**
     * Only toggleFullScreen writes this state.
     */
    private val _toggleState = MutableStateFlow(MultiVideoChannelFullscreenState())
    internal val toggleStateFlow = _toggleState.asStateFlow()

    /**
     * Written by openExposurePicker and closeExposurePicker. Like the UI state, it is exposed as
     * the mutable flow itself.
     */
    private val _pickerState = MutableStateFlow(ExposurePickerState())
    internal val pickerStateFlow = _pickerState

    /**
     * No method in this class writes it, so any update comes through the internal mutable flow.
     */
    private val _overlayState = MutableStateFlow(ARState())
    internal val overlayStateFlow = _overlayState

    /**
     * Empty until the listener from observeCameraSlots fires, so nextCameraSlot does nothing
     * before then.
     */
    private var cameraSlots: List<LCComponentIndexType> = emptyList()

    // Flags telling which of ISO, shutter speed, aperture and exposure compensation are editable
    fun getAvailableFlags(): List<Boolean> {
        // The list order is ISO, shutter, aperture, exposure compensation, which matches the
        // setting indices 0 to 3 used by the picker.
        val exposureMode = cameraRepository.exposureMode.value
        return when (exposureMode) {
            LCCameraExposureMode.MANUAL -> {
                // In MANUAL the list always shows ISO and shutter; showIso and showShutter only
                // decide the compensation flag. showIso is false only when auto ISO is supported
                // and ISO is currently ISO_Auto.
                val showIso = !cameraRepository.autoIsoSupported.value
                        || cameraRepository.iso.value != LCCameraISO.ISO_Auto
                val showShutter = !cameraRepository.autoShutterSpeedSupported.value
                        || cameraRepository.shutterSpeed.value != LCCameraShutterSpeed.SHUTTER_SPEED_AUTO
                // Compensation is editable only when ISO or shutter is automatic. Example: ISO
                // fixed and shutter on SHUTTER_SPEED_AUTO gives showIso true, showShutter false,
                // showEc true, so the result is [true, true, true, true].
                val showEc = !(showIso && showShutter)
                listOf(true, true, true, showEc)
            }
            LCCameraExposureMode.SHUTTER_PRIORITY -> {
                listOf(false, true, false, true)
            }
            LCCameraExposureMode.APERTURE_PRIORITY -> {
                listOf(false, false, true, true)
            }
            else -> {
                // Any other mode, including PROGRAM, offers only exposure compensation.
                listOf(false, false, false, true)
            }
        }
    }

    fun nextCameraSlot() {
        // With fewer than two usable slots there is nothing to switch to.
        if (cameraSlots.size < 2) {
            return
        }
        val currentSlot = _slotState.value.primaryVideoFeedCameraSlot
        // If the current slot is not in the list, indexOf gives -1 and the increment lands on 0,
        // the first slot. Example: slots [A, B, C] with C current gives 2, then 3, which wraps to
        // 0, so A.
        var nextIndex = cameraSlots.indexOf(currentSlot)
        nextIndex++
        if (nextIndex >= cameraSlots.size) {
            nextIndex = 0
        }
        _slotState.update {
            it.copy(primaryVideoFeedCameraSlot = cameraSlots[nextIndex])
        }
    }

    /**
     * settingIndex means 0 ISO, 1 shutter, 2 aperture, 3 exposure compensation, 4 white balance. A
     * null range, or any other index, gives an empty value list.
     */
    fun openExposurePicker(settingIndex: Int) {
        val values = when (settingIndex) {
            0 -> cameraRepository.isoRange.value?.map { it.displayName } ?: emptyList()
            1 -> cameraRepository.shutterSpeedRange.value?.map { it.displayName } ?: emptyList()
            2 -> cameraRepository.apertureRange.value?.map { it.displayName } ?: emptyList()
            3 -> cameraRepository.exposureCompensationRange.value?.map { it.displayName } ?: emptyList()
            4 -> cameraRepository.whiteBalanceOptions.map { it.getDisplayName() }
            else -> emptyList()
        }
        // Tapping the setting that is already open closes the picker. The picker opens only when
        // there are at least two values to choose from. Example: open on 1, tap 1 gives false; tap
        // 2 with five apertures gives true. The index and values are stored even when the picker
        // stays closed.
        _pickerState.update {
            it.copy(
                showExposurePicker = !(it.showExposurePicker && it.exposurePickerSettingIndex == settingIndex) && values.size > 1,
                exposurePickerSettingIndex = settingIndex,
                exposurePickerValues = values,
                exposurePickerValue = resolveIndexFor(settingIndex),
            )
        }
    }

    /**
     * Only the visibility flag changes. The last setting index and values stay, so
     * applyPickerValue still targets that setting.
     */
    fun closeExposurePicker() {
        _pickerState.update {
            it.copy(
                showExposurePicker = false,
            )
        }
    }

    fun applyPickerValue(index: Int) {
        // index is a position in the value list built by openExposurePicker for the stored setting
        // index. The repository decides how to map it to a camera value.
        cameraRepository.applyExposureSetting(pickerStateFlow.value.exposurePickerSettingIndex, index)
    }

    fun toggleAeLock() {
        // Inverts the repository's current lock state. No state in this ViewModel changes here.
        cameraRepository.setAeLock(!cameraRepository.aeLocked.value)
    }

    fun cycleFocusMode() {
        val mode = cameraRepository.focusMode.value
        // The supported modes depend on both the camera type and the current stream source.
        val focusModeRange = CameraRepository.getSupportedFocusModes(cameraRepository.cameraType.value, cameraRepository.streamSource.value)
        // M3E and M3T offer no focus modes on some lenses: nothing to cycle through.
        if (focusModeRange.isEmpty()) return
        // A current mode missing from the range gives -1, so nextIndex is 0 and the first
        // supported mode is chosen.
        val index = focusModeRange.indexOf(mode)
        val nextIndex = if (index + 1 >= focusModeRange.size) 0 else index + 1
        cameraRepository.setFocusMode(focusModeRange[nextIndex])
    }

    fun cycleStreamSource() {
        // With no known range, or (below) a current source outside it, nothing is sent. This
        // differs from focus mode, which falls back to the first entry.
        val range = cameraRepository.streamSourceRange.value ?: return
        var nextIndex = range.indexOf(cameraRepository.streamSource.value)
        if (nextIndex < 0) return
        // Example: a three-source range with the current source at position 2 gives 3, which wraps
        // to 0.
        nextIndex++
        if (nextIndex >= range.size) {
            nextIndex = 0
        }
        cameraRepository.setVideoStreamSource(range[nextIndex])
    }

    fun toggleThermalDisplayMode() {
        val wasTDM = cameraRepository.thermalDisplayMode.value
        // Any mode other than PIP or ThermalOnly goes to PIP, so repeated calls then alternate
        // between the two.
        val nextTDM = when (wasTDM) {
            LCThermalDisplayMode.PIP -> LCThermalDisplayMode.ThermalOnly
            LCThermalDisplayMode.ThermalOnly -> LCThermalDisplayMode.PIP
            else -> LCThermalDisplayMode.PIP
        }
        cameraRepository.setThermalDisplayMode(nextTDM)
    }

    fun cycleExposureMode() {
        val nowEM = cameraRepository.exposureMode.value

        // The repository's range is used except for M3T, M3E and Mini3, which get the fixed lists
        // below.
        var range = cameraRepository.exposureModeRange.value
        if (cameraRepository.cameraType.value == LCCameraType.M3T) {
            range = listOf<LCCameraExposureMode>(LCCameraExposureMode.PROGRAM, LCCameraExposureMode.MANUAL);
        } else if (cameraRepository.cameraType.value == LCCameraType.M3E) {
            val streamSource = cameraRepository.streamSource.value
            // On M3E only the Wide source offers the priority modes; every other source offers
            // PROGRAM and MANUAL.
            range = if (streamSource == LCVideoStreamSourceType.Wide)
                listOf<LCCameraExposureMode>(LCCameraExposureMode.PROGRAM, LCCameraExposureMode.SHUTTER_PRIORITY, LCCameraExposureMode.APERTURE_PRIORITY, LCCameraExposureMode.MANUAL)
            else
                listOf<LCCameraExposureMode>(LCCameraExposureMode.PROGRAM, LCCameraExposureMode.MANUAL)
        } else if (cameraRepository.cameraType.value == LCCameraType.Mini3) {
            range = listOf<LCCameraExposureMode>(LCCameraExposureMode.PROGRAM, LCCameraExposureMode.MANUAL)
        }

        val index = range.indexOf(nowEM)

        // A current mode outside the chosen range sends nothing.
        if (index < 0) {
            return
        }
        // Steps to the next mode and wraps at the end. Example: M3T in MANUAL is index 1 of two,
        // so it wraps to PROGRAM.
        val availableEM = range[if (index + 1 >= range.size) 0 else index + 1]

        cameraRepository.setExposureMode(availableEM)
    }

    fun refresh() {
        // Stops the current stream before the slot listener is registered again.
        releaseMedia()
        observeCameraSlots()
    }

    fun toggleFullScreen() {
        _toggleState.update { it.copy(isPrimaryVideoFeedShownFullScreen = !it.isPrimaryVideoFeedShownFullScreen) }
    }

    fun setPrimaryShownAsOverlay(flag: Boolean) {
        // Only records the flag; how it is shown is up to the UI observing uiStateFlow.
        _uiState.update { it.copy(isPrimaryVideoFeedShownAsOverlay = flag) }
    }

    fun releaseMedia() {
        mediaRepository.stopStream()
    }

    /**
     * Stops the stream when the ViewModel is destroyed, since nothing else here stops it at that
     * point.
     */
    public override fun onCleared() {
        releaseMedia()
    }

    fun onDroneSDKInit() {
        // Each collector runs in its own child coroutine, so one that suspends forever does not
        // hold back the others. All are children of one job in viewModelScope and are cancelled
        // when the ViewModel is cleared. An uncaught exception in one child cancels the parent and
        // so its siblings.
        viewModelScope.launch {
            launch {
                startApertureCollection()
            }
            launch {
                startDroneConnectionCollection()
            }
            launch {
                startExposureCompensationCollection()
            }
            launch {
                startExposureModeCollection()
            }
            launch {
                startIsoCollection()
            }
            launch {
                startShutterSpeedCollection()
            }
            launch {
                startApertureRangeCollection()
            }
            launch {
                startExposureCompensationRangeCollection()
            }
            launch {
                startHomeMarkerUpdates()
            }
            launch {
                startArOverlayUpdates()
            }
            launch {
                startCameraModeCollection()
            }
            launch {
                startExposureModeRangeCollection()
            }
            launch {
                startIsoRangeCollection()
            }
            launch {
                startShutterSpeedRangeCollection()
            }
            launch {
                startExposureSettingsCollection()
            }
            launch {
                startAeLockCollection()
            }
            launch {
                startCurrentFlightCollection()
            }
            launch {
                startFocusModeCollection()
            }
            launch {
                startFocusModeButtonUpdates()
            }
            launch {
                startPoiMarkerUpdates()
            }
            launch {
                startWhiteBalanceCollection()
            }
            launch {
                startCameraTypeCollection()
            }
            launch {
                startStreamSourceCollection()
            }
            launch {
                startThermalModeCollection()
            }
            launch {
                startStreamSourceRangeCollection()
            }
        }
    }

    fun observeCameraSlots() {
        // Setting the listener replaces the ViewModel's view of the slots on every callback.
        mediaRepository.setComponentIndexListener { slots ->
            Log.d(TAG, "cameraSlots = $slots")
            // UNKNOWN entries are dropped, so only real slots count toward the button and toward
            // cycling.
            cameraSlots = slots.filter { it != LCComponentIndexType.UNKNOWN }
            // The slot-name button appears only when there are at least two slots to switch
            // between.
            _slotState.update { it.copy(showCameraSlotNameBtn = cameraSlots.size > 1) }
        }
    }

    // Position of the current camera value within the options of the given exposure setting
    fun resolveIndexFor(index: Int) : Int {
        // Starts from the picker's stored position. A setting whose range is null, or an index
        // outside 0 to 4, returns that previous position unchanged. A current value missing from
        // its range maps to 0.
        var newIndex = pickerStateFlow.value.exposurePickerValue
        when (index) {
            0 -> { // iso
                val isoOptions = cameraRepository.isoRange.value
                if (isoOptions != null) {
                    val isoIndex = isoOptions.indexOf(cameraRepository.iso.value)
                    newIndex = if (isoIndex < 0) 0 else isoIndex
                }
            }
            1 -> { // shutter speed
                val shutterSpeedOptions = cameraRepository.shutterSpeedRange.value
                if (shutterSpeedOptions != null) {
                    val shutterIndex = shutterSpeedOptions.indexOf(cameraRepository.shutterSpeed.value)
                    newIndex = if (shutterIndex < 0) 0 else shutterIndex
                }
            }
            2 -> { // aperture
                val apertureRange = cameraRepository.apertureRange.value
                if (apertureRange != null) {
                    val apertureIndex = apertureRange.indexOf(cameraRepository.aperture.value)
                    newIndex = if (apertureIndex < 0) 0 else apertureIndex
                }
            }
            3 -> { // exposure compensation
                val exposureCompensationRange = cameraRepository.exposureCompensationRange.value
                if (exposureCompensationRange != null) {
                    val exposureIndex = exposureCompensationRange.indexOf(cameraRepository.exposureCompensation.value)
                    newIndex = if (exposureIndex < 0) 0 else exposureIndex
                }
            }
            4 -> { // white balance
                // Auto white balance always maps to the first option. Other modes look up the
                // whole white-balance value, not just its mode, in whiteBalanceOptions.
                newIndex = when (cameraRepository.whiteBalance.value.mode) {
                    LCCameraWhiteBalanceMode.Auto -> 0
                    else -> cameraRepository.whiteBalanceOptions.indexOf(cameraRepository.whiteBalance.value)
                }
            }
        }
        return newIndex
    }

    // The camera, drone and mission collectors that onDroneSDKInit starts.
    private suspend fun startApertureCollection() = collectAperture()
    private suspend fun startDroneConnectionCollection() = collectDroneConnection()
    private suspend fun startExposureCompensationCollection() = collectExposureCompensation()
    private suspend fun startExposureModeCollection() = collectExposureMode()
    private suspend fun startIsoCollection() = collectIso()
    private suspend fun startShutterSpeedCollection() = collectShutterSpeed()
    /**
     * Each helper from here down is built or called with this ViewModel, which gives it the
     * internal repositories and mutable flows. Each start function returns only when that call
     * returns, keeping its child coroutine alive until then.
     */
    private suspend fun startApertureRangeCollection() = ApertureCollectionRoutine(this).run()
    private suspend fun startExposureCompensationRangeCollection() = ExposureCompensationRoutine(this).run()
    private suspend fun startHomeMarkerUpdates() = PoiRoutine(this).run()
    private suspend fun startArOverlayUpdates() = VideoStreamRoutine(this).run()
    private suspend fun startCameraModeCollection() = CameraModeObserver(this).observe()
    private suspend fun startExposureModeRangeCollection() = ExposureModeListObserver(this).observe()
    private suspend fun startIsoRangeCollection() = IsoListObserver(this).observe()
    private suspend fun startShutterSpeedRangeCollection() = ShutterSpeedListObserver(this).observe()
    private suspend fun startExposureSettingsCollection() = ExposureSettingsObserver(this).observe()
    private suspend fun startAeLockCollection() = LockStateObserver(this).observe()
    private suspend fun startCurrentFlightCollection() = FlightPoiLoop(this).run()
    private suspend fun startFocusModeCollection() = FocusModeLoop(this).run()
    private suspend fun startFocusModeButtonUpdates() = MultiCameraLoop(this).run()
    private suspend fun startPoiMarkerUpdates() = PointOfInterestLoop(this).run()
    private suspend fun startWhiteBalanceCollection() = cameraSettingsCollection(this)
    private suspend fun startCameraTypeCollection() = cameraTypeCollection(this)
    private suspend fun startStreamSourceCollection() = streamSourceCollection(this)
    private suspend fun startThermalModeCollection() = thermalModeCollection(this)
    private suspend fun startStreamSourceRangeCollection() = videoSourcesCollection(this)
}
