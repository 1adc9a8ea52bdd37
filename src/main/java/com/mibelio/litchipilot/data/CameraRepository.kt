/*
 * Exposes the main camera's state as StateFlows and turns user actions into CameraCommands calls.
 * Every stateIn call here uses the application scope with WhileSubscribed(5000L), so a data source
 * is collected only while something subscribes and for five seconds after the last subscriber
 * leaves. Each flow starts from a neutral default such as Unknown, false, 0 or an empty list. Some
 * flows are built by combining others, such as storage, the ISO and shutter-speed ranges and the
 * lens models. Action methods branch on the flows' current .value, so they see the last cached
 * value or the default whenever nothing is collecting.
 */
package com.mibelio.litchipilot.data

import android.graphics.PointF
import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.AebSettings
import com.mibelio.litchipilot.data.defs.BurstSettings
import com.mibelio.litchipilot.data.defs.CameraModel
import com.mibelio.litchipilot.data.defs.CameraWhiteBalance
import com.mibelio.litchipilot.data.defs.ExposureSettings
import com.mibelio.litchipilot.data.defs.IntervalSettings
import com.mibelio.litchipilot.data.defs.LCCameraAperture
import com.mibelio.litchipilot.data.defs.LCCameraExposureCompensation
import com.mibelio.litchipilot.data.defs.LCCameraExposureMode
import com.mibelio.litchipilot.data.defs.LCCameraFocusMode
import com.mibelio.litchipilot.data.defs.LCCameraFocusState
import com.mibelio.litchipilot.data.defs.LCCameraISO
import com.mibelio.litchipilot.data.defs.LCCameraMode
import com.mibelio.litchipilot.data.defs.LCCameraOrientation
import com.mibelio.litchipilot.data.defs.LCCameraPhotoResolution
import com.mibelio.litchipilot.data.defs.LCCameraPhotoSize
import com.mibelio.litchipilot.data.defs.LCCameraShutterSpeed
import com.mibelio.litchipilot.data.defs.LCCameraStorageLocation
import com.mibelio.litchipilot.data.defs.LCCameraType
import com.mibelio.litchipilot.data.defs.LCCameraWhiteBalanceMode
import com.mibelio.litchipilot.data.defs.LCThermalDisplayMode
import com.mibelio.litchipilot.data.defs.LCVideoStreamSourceType
import com.mibelio.litchipilot.data.defs.LensModel
import com.mibelio.litchipilot.data.defs.OpticalZoomSpec
import com.mibelio.litchipilot.data.defs.StorageSnapshot
import com.mibelio.litchipilot.data.defs.ZoomRatiosRange2
import com.mibelio.litchipilot.dronesdk.CameraCommands
import com.mibelio.litchipilot.dronesdk.data.MainCameraAEBRangeDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraAEBSettingsDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraAELockDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraApertureDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraApertureRangeDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraBurstRangeDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraBurstSettingsDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraDigitalZoomFactorByStrideDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraDigitalZoomFactorDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraExposureCompensationDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraExposureCompensationRangeDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraExposureModeDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraExposureModeRangeDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraExposureSettingsDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraFocalLengthDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraFocusModeDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraFocusStateDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraHybridZoomFocalLengthDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraISODataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraISORangeDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraIntervalCountdownDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraIntervalRangeDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraIntervalSettingsDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraIsAutoISOSupportedDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraIsAutoShutterSpeedSupportedDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraIsConnectedDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraIsRecordingDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraIsShootingIntervalDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraIsShootingPhotoDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraIsShootingPhotoNotAllowedDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraModeDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraModeRangeDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraOpticalZoomFocalLengthDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraOpticalZoomSpecDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraOrientationDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraPhotoResolutionDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraPhotoSizeDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraRecordTimeDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraSDCardFullDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraSDCardInsertedDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraSDCardRemainSpaceDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraSDCardTotalSpaceDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraShutterSpeedDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraShutterSpeedRangeDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraStorageInfosDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraStreamSourceDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraStreamSourceRangeDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraThermalDisplayModeDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraTypeDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraWhiteBalanceDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraZoomRatiosDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraZoomRatiosRangeDataSource
import app.di2.ApplicationScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn

@Singleton
class CameraRepository @Inject constructor(
    mainCameraModeDataSource: MainCameraModeDataSource,
    mainCameraModeRangeDataSource: MainCameraModeRangeDataSource,
    mainCameraAEBSettingsDataSource: MainCameraAEBSettingsDataSource,
    mainCameraAEBRangeDataSource: MainCameraAEBRangeDataSource,
    mainCameraBurstSettingsDataSource: MainCameraBurstSettingsDataSource,
    mainCameraBurstRangeDataSource: MainCameraBurstRangeDataSource,
    mainCameraIntervalSettingsDataSource: MainCameraIntervalSettingsDataSource,
    mainCameraIntervalRangeDataSource: MainCameraIntervalRangeDataSource,
    mainCameraIsRecordingDataSource: MainCameraIsRecordingDataSource,
    mainCameraIsShootingPhotoDataSource: MainCameraIsShootingPhotoDataSource,
    mainCameraIsShootingPhotoNotAllowedDataSource: MainCameraIsShootingPhotoNotAllowedDataSource,
    mainCameraIsShootingIntervalDataSource: MainCameraIsShootingIntervalDataSource,
    mainCameraIntervalCountdownDataSource: MainCameraIntervalCountdownDataSource,
    mainCameraRecordTimeDataSource: MainCameraRecordTimeDataSource,
    mainCameraStreamSourceDataSource: MainCameraStreamSourceDataSource,
    mainCameraStreamSourceRangeDataSource: MainCameraStreamSourceRangeDataSource,
    mainCameraThermalDisplayModeDataSource: MainCameraThermalDisplayModeDataSource,
    mainCameraFocalLengthDataSource: MainCameraFocalLengthDataSource,
    mainCameraHybridZoomFocalLengthDataSource: MainCameraHybridZoomFocalLengthDataSource,
    mainCameraOpticalZoomFocalLengthDataSource: MainCameraOpticalZoomFocalLengthDataSource,
    mainCameraOpticalZoomSpecDataSource: MainCameraOpticalZoomSpecDataSource,
    mainCameraDigitalZoomFactorDataSource: MainCameraDigitalZoomFactorDataSource,
    mainCameraDigitalZoomFactorByStrideDataSource: MainCameraDigitalZoomFactorByStrideDataSource,
    mainCameraZoomRatiosDataSource: MainCameraZoomRatiosDataSource,
    mainCameraZoomRatiosRangeDataSource: MainCameraZoomRatiosRangeDataSource,
    mainCameraISODataSource: MainCameraISODataSource,
    mainCameraShutterSpeedDataSource: MainCameraShutterSpeedDataSource,
    mainCameraApertureDataSource: MainCameraApertureDataSource,
    mainCameraExposureCompensationDataSource: MainCameraExposureCompensationDataSource,
    mainCameraExposureSettingsDataSource: MainCameraExposureSettingsDataSource,
    mainCameraExposureModeDataSource: MainCameraExposureModeDataSource,
    mainCameraExposureModeRangeDataSource: MainCameraExposureModeRangeDataSource,
    mainCameraWhiteBalanceDataSource: MainCameraWhiteBalanceDataSource,
    mainCameraTypeDataSource: MainCameraTypeDataSource,
    mainCameraAELockDataSource: MainCameraAELockDataSource,
    mainCameraISORangeDataSource: MainCameraISORangeDataSource,
    mainCameraIsAutoISOSupportedDataSource: MainCameraIsAutoISOSupportedDataSource,
    mainCameraShutterSpeedRangeDataSource: MainCameraShutterSpeedRangeDataSource,
    mainCameraIsAutoShutterSpeedSupportedDataSource: MainCameraIsAutoShutterSpeedSupportedDataSource,
    mainCameraApertureRangeDataSource: MainCameraApertureRangeDataSource,
    mainCameraExposureCompensationRangeDataSource: MainCameraExposureCompensationRangeDataSource,
    mainCameraPhotoSizeDataSource: MainCameraPhotoSizeDataSource,
    mainCameraPhotoResolutionDataSource: MainCameraPhotoResolutionDataSource,
    mainCameraOrientationDataSource: MainCameraOrientationDataSource,
    mainCameraFocusModeDataSource: MainCameraFocusModeDataSource,
    mainCameraFocusStateDataSource: MainCameraFocusStateDataSource,
    mainCameraStorageInfosDataSource: MainCameraStorageInfosDataSource,
    mainCameraSDCardFullDataSource: MainCameraSDCardFullDataSource,
    mainCameraSDCardInsertedDataSource: MainCameraSDCardInsertedDataSource,
    mainCameraSDCardRemainSpaceDataSource: MainCameraSDCardRemainSpaceDataSource,
    mainCameraSDCardTotalSpaceDataSource: MainCameraSDCardTotalSpaceDataSource,
    mainCameraIsConnectedDataSource: MainCameraIsConnectedDataSource,
    private val cameraCommands: CameraCommands,
    @ApplicationScope private val externalScope: CoroutineScope
) {
    // Mode to restore when switching to mode type 0. Nothing in this class assigns it, so unless
    // another caller sets it, setMainCameraMode falls back to PhotoNormal. Its value at
    // construction, Unknown, also becomes the initial value of mode.
    var photoMode = LCCameraMode.Unknown
    // Counterpart of photoMode for any non-zero mode type. setMainCameraMode reads it and falls
    // back to VideoNormal while it is still Unknown.
    var videoMode = LCCameraMode.Unknown
    // Set while a setCameraMode request is outstanding. Later requests are dropped, not queued,
    // until that command's callback clears it.
    private var modeSwitchPending: Boolean = false

    // Reads false until the data source emits. With no subscriber, value keeps the last cached
    // item or this default.
    val connected: StateFlow<Boolean> =
        mainCameraIsConnectedDataSource.isConnected.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            false
        )

    // Passed into cameraInfo and storageInfos and read by getAvailableCameraModes. Kotlin runs
    // property initializers top to bottom, so it must stay declared above the flows that take it
    // as an input.
    val cameraType: StateFlow<LCCameraType> =
        mainCameraTypeDataSource.cameraTypes.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            LCCameraType.Unknown
        )

    // Derived from cameraType and from this repository instance, which is passed while the
    // constructor is still running. It feeds lensModel and currentlyShownCameraLensModel below and
    // reads as a default CameraModel until the derived flow emits.
    val cameraInfo: StateFlow<CameraModel> =
        CameraModelFlow(cameraType, this).stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            CameraModel()
        )

    // StateFlows always hold a value, so the combine in currentlyShownCameraLensModel emits at
    // once, using Unknown and the default CameraModel until real data arrives.
    val streamSource: StateFlow<LCVideoStreamSourceType> =
        mainCameraStreamSourceDataSource.streamSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            LCVideoStreamSourceType.Unknown
        )

    // Derived from cameraInfo alone, so it does not follow streamSource. That is the difference
    // from currentlyShownCameraLensModel.
    val lensModel: StateFlow<LensModel> =
        WideLensFlow(cameraInfo).stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            LensModel()
        )

    // Recomputed whenever either the camera model or the stream source changes. A new
    // CurrentlyShownCameraLensModel is created for each emission and invoked with both values.
    val currentlyShownCameraLensModel: StateFlow<LensModel> =
        combine(cameraInfo, streamSource) { camera, source ->
            CurrentlyShownCameraLensModel()(camera, source)
        }.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            LensModel()
        )

    // Reads null until the source emits, unlike modeRange and the exposure ranges, which start as
    // empty lists.
    val streamSourceRange: StateFlow<List<LCVideoStreamSourceType>?> =
        mainCameraStreamSourceRangeDataSource.streamSources.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            null
        )

    val thermalDisplayMode: StateFlow<LCThermalDisplayMode> =
        mainCameraThermalDisplayModeDataSource.thermalDisplayMode.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            LCThermalDisplayMode.Unknown
        )

    // Starts from photoMode as it was at construction, which is Unknown. Later writes to photoMode
    // do not change this initial value. toggleShooting, switchCameraMode, setMainCameraMode and
    // getAvailableCameraModes all branch on its modeType.
    val mode: StateFlow<LCCameraMode> =
        mainCameraModeDataSource.cameraModesSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            photoMode
        )

    // Declared nullable but starts as an empty list. getAvailableCameraModes treats null and empty
    // alike and yields no modes.
    val modeRange: StateFlow<List<LCCameraMode>?> =
        mainCameraModeRangeDataSource.modeRangeSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            emptyList()
        )

    // Orientation, focus mode and focus state are exposed only as flows. getSupportedFocusModes is
    // static and does not read them.
    val orientation: StateFlow<LCCameraOrientation> =
        mainCameraOrientationDataSource.orientationSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            LCCameraOrientation.DEFAULT
        )

    val focusMode: StateFlow<LCCameraFocusMode> =
        mainCameraFocusModeDataSource.focusModeSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            LCCameraFocusMode.Unknown
        )

    val focusState: StateFlow<LCCameraFocusState> =
        mainCameraFocusStateDataSource.focusStateSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            LCCameraFocusState.Unknown
        )

    // Exposed on its own, and not one of the five inputs merged into storageInfos below.
    val sdCardFull: StateFlow<Boolean> =
        mainCameraSDCardFullDataSource.sdcardFullSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            false
        )

    // Storage snapshot as reported by its source, before storageInfos merges in the SD card flows.
    private val rawStorageInfos: StateFlow<StorageSnapshot> =
        mainCameraStorageInfosDataSource.storageInfos.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            StorageSnapshot()
        )

    // Starts as true, so the card counts as inserted until the source reports otherwise, while
    // remaining and total space start at 0.
    private val sdCardInserted: StateFlow<Boolean> =
        mainCameraSDCardInsertedDataSource.sdcardInsertedSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            true
        )

    private val sdCardRemainSpace: StateFlow<Int> =
        mainCameraSDCardRemainSpaceDataSource.sdcardRemainSpaceFlow.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            0
        )

    private val sdCardTotalSpace: StateFlow<Int> =
        mainCameraSDCardTotalSpaceDataSource.sdcardTotalSpaceFlow.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            0
        )

    // Recomputed when any of its five inputs changes, with a fresh StorageInfosWithSdCard each
    // time. The lambda names the space values leftMB and totalMB. formatStorage reads
    // currentStorageLocation from this flow's current value.
    val storageInfos: StateFlow<StorageSnapshot> =
        combine(
            rawStorageInfos,
            sdCardInserted,
            sdCardRemainSpace,
            sdCardTotalSpace,
            cameraType
        ) { infos, inserted, leftMB, totalMB, type -> StorageInfosWithSdCard().withSdCardStorage(infos, inserted, leftMB, totalMB, type) }
            .stateIn(
                externalScope,
                SharingStarted.WhileSubscribed(5000L),
                StorageSnapshot()
            )

    val photoResolution: StateFlow<LCCameraPhotoResolution> =
        mainCameraPhotoResolutionDataSource.photoResolutionSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            LCCameraPhotoResolution.Unknown
        )

    val photoSize: StateFlow<LCCameraPhotoSize> =
        mainCameraPhotoSizeDataSource.photoSizeSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            LCCameraPhotoSize.Unknown
        )

    // AEB settings and their range start as defaults. setAebCount writes through cameraCommands
    // and does not update these flows itself.
    val aebSettings: StateFlow<AebSettings> =
        mainCameraAEBSettingsDataSource.aebSettingsFlow.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            AebSettings()
        )

    val aebRange: StateFlow<List<Int>> =
        mainCameraAEBRangeDataSource.aebRangeFlow.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            emptyList()
        )

    // filterNotNull skips null emissions, so the value keeps the last non-null settings, or the
    // default BurstSettings, instead of becoming null. Every other flow here that uses
    // filterNotNull behaves the same way.
    val burstSettings: StateFlow<BurstSettings> =
        mainCameraBurstSettingsDataSource.burstSettings.filterNotNull().stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            BurstSettings()
        )

    val burstRange: StateFlow<List<Int>> =
        mainCameraBurstRangeDataSource.burstRanges.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            emptyList()
        )

    val intervalSettings: StateFlow<IntervalSettings> =
        mainCameraIntervalSettingsDataSource.intervalSettings.filterNotNull().stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            IntervalSettings()
        )

    val intervalRange: StateFlow<List<Double>> =
        mainCameraIntervalRangeDataSource.intervalRanges.filterNotNull().stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            emptyList()
        )

    // Starts at 0, like hybridZoomFocalLength and opticalZoomFocalLength. A 0 may just be this
    // default before the first emission.
    val focalLength: StateFlow<Int> =
        mainCameraFocalLengthDataSource.focalLengthSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            0
        )

    val hybridZoomFocalLength: StateFlow<Int> =
        mainCameraHybridZoomFocalLengthDataSource.hybridZoomFocalLength.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            0
        )

    val opticalZoomFocalLength: StateFlow<Int> =
        mainCameraOpticalZoomFocalLengthDataSource.opticalZoomFocalLengthSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            0
        )

    val opticalZoomSpec: StateFlow<OpticalZoomSpec> =
        mainCameraOpticalZoomSpecDataSource.opticalZoomSpecSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            OpticalZoomSpec()
        )

    // Null emissions are skipped, and the factor starts at 1.0, the same starting value zoomRatio
    // uses.
    val digitalZoomFactor: StateFlow<Double> =
        mainCameraDigitalZoomFactorDataSource.digitalZoomFactorSource.filterNotNull().stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            1.0
        )

    val digitalZoomFactorByStride: StateFlow<Int> =
        mainCameraDigitalZoomFactorByStrideDataSource.digitalZoomFactorByStride.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            0
        )

    val zoomRatio: StateFlow<Double> =
        mainCameraZoomRatiosDataSource.zoomRatiosSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            1.0
        )

    val zoomRatiosRange: StateFlow<ZoomRatiosRange2> =
        mainCameraZoomRatiosRangeDataSource.zoomRatiosRangeSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            ZoomRatiosRange2()
        )

    val whiteBalance: StateFlow<CameraWhiteBalance> =
        mainCameraWhiteBalanceDataSource.whiteBalanceSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            CameraWhiteBalance()
        )

    // Fixed list used by applyExposureSetting case 4. Index 0 is Auto with colorTemperature 0, and
    // indices 1 to 81 are Manual with temperatures 20 to 100 in steps of one. For example, index 1
    // gives 20 and index 81 gives 100, for 82 entries in all.
    val whiteBalanceOptions: List<CameraWhiteBalance> =
        listOf(CameraWhiteBalance(mode = LCCameraWhiteBalanceMode.Auto, colorTemperature = 0)) +
            (20..100).map { temperature ->
                CameraWhiteBalance(mode = LCCameraWhiteBalanceMode.Manual, colorTemperature = temperature)
            }

    val iso: StateFlow<LCCameraISO> =
        mainCameraISODataSource.iso.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            LCCameraISO.Unknown
        )

    val shutterSpeed: StateFlow<LCCameraShutterSpeed> =
        mainCameraShutterSpeedDataSource.shutterSpeedFlow.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            LCCameraShutterSpeed.Unknown
        )

    val aperture: StateFlow<LCCameraAperture> =
        mainCameraApertureDataSource.apertureFlow.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            LCCameraAperture.Unknown
        )

    // Null emissions are skipped, and the value stays Unknown until the first non-null one.
    val exposureCompensation: StateFlow<LCCameraExposureCompensation> =
        mainCameraExposureCompensationDataSource.exposureCompensationSource.filterNotNull().stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            LCCameraExposureCompensation.Unknown
        )

    val exposureSettings: StateFlow<ExposureSettings> =
        mainCameraExposureSettingsDataSource.settingsFlow.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            ExposureSettings()
        )

    val exposureMode: StateFlow<LCCameraExposureMode> =
        mainCameraExposureModeDataSource.exposureModeSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            LCCameraExposureMode.UNKNOWN
        )

    val exposureModeRange: StateFlow<List<LCCameraExposureMode>> =
        mainCameraExposureModeRangeDataSource.exposureModeRangeSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            emptyList()
        )

    // ISO range before the auto flag is applied. isoRange combines it with autoIsoSupported, so
    // both must stay declared above that combine.
    private val rawIsoRange: StateFlow<List<LCCameraISO>> =
        mainCameraISORangeDataSource.isoRange.filterNotNull().stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            emptyList()
        )

    val autoIsoSupported: StateFlow<Boolean> =
        mainCameraIsAutoISOSupportedDataSource.isAutoISOSupported.filterNotNull().stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            false
        )

    // applyExposureSetting case 0 indexes into this merged list, not rawIsoRange. A caller's index
    // must be computed against this flow's current value.
    val isoRange: StateFlow<List<LCCameraISO>?> =
        combine(rawIsoRange, autoIsoSupported) { range, auto -> IsoRangeWithAuto().withAutoIso(range, auto) }.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            emptyList()
        )

    // Shutter-speed range before the auto flag is applied. It pairs with autoShutterSpeedSupported
    // below, in the same way as the ISO flows.
    private val rawShutterSpeedRange: StateFlow<List<LCCameraShutterSpeed>> =
        mainCameraShutterSpeedRangeDataSource.shutterSpeedRangeFlow.filterNotNull().stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            emptyList()
        )

    val autoShutterSpeedSupported: StateFlow<Boolean> =
        mainCameraIsAutoShutterSpeedSupportedDataSource.isAutoShutterSpeedSupported.filterNotNull().stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            false
        )

    // applyExposureSetting case 1 indexes into this merged list. The declared type is nullable,
    // but the value starts as an empty list.
    val shutterSpeedRange: StateFlow<List<LCCameraShutterSpeed>?> =
        combine(
            rawShutterSpeedRange,
            autoShutterSpeedSupported
        ) { range, auto -> ShutterSpeedRangeWithAuto().withAutoShutterSpeed(range, auto) }.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            emptyList()
        )

    // Passed through unmerged and used by applyExposureSetting case 2. A null emission here makes
    // that case send nothing.
    val apertureRange: StateFlow<List<LCCameraAperture>?> =
        mainCameraApertureRangeDataSource.apertureRanges.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            emptyList()
        )

    val exposureCompensationRange: StateFlow<List<LCCameraExposureCompensation>?> =
        mainCameraExposureCompensationRangeDataSource.exposureCompensationRangeSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            emptyList()
        )

    val aeLocked: StateFlow<Boolean> =
        mainCameraAELockDataSource.aeLockFlow.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            false
        )

    // toggleShooting reads this to choose between stopping and starting video. It reads false
    // while nothing collects it.
    val recording: StateFlow<Boolean> =
        mainCameraIsRecordingDataSource.isRecording.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            false
        )

    val shootingPhoto: StateFlow<Boolean> =
        mainCameraIsShootingPhotoDataSource.isShootingPhoto.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            false
        )

    val shootingPhotoNotAllowed: StateFlow<Boolean> =
        mainCameraIsShootingPhotoNotAllowedDataSource.isShootingPhotoNotAllowed.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            false
        )

    // toggleShooting treats an interval sequence as running when either this flag is true or
    // intervalCountdown is above 0.
    val shootingInterval: StateFlow<Boolean> =
        mainCameraIsShootingIntervalDataSource.isShootingInterval.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            false
        )

    val intervalCountdown: StateFlow<Int> =
        mainCameraIntervalCountdownDataSource.intervalCountdown.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            0
        )

    val recordTime: StateFlow<Int> =
        mainCameraRecordTimeDataSource.recordTimesSource.stateIn(
            externalScope,
            SharingStarted.WhileSubscribed(5000L),
            0
        )

    // Passes the location and optional callback to CameraCommands unchanged. This class does not
    // inspect the result.
    fun setStorageLocation(
        storageLocation: LCCameraStorageLocation,
        callback: ((String?) -> Unit)? = null
    ) {
        cameraCommands.setStorageLocation(storageLocation, callback)
    }

    fun setVideoStreamSource(lcVideoStreamSourceType: LCVideoStreamSourceType) {
        cameraCommands.setVideoStreamSource(lcVideoStreamSourceType)
    }

    fun setThermalDisplayMode(mode: LCThermalDisplayMode) {
        cameraCommands.setThermalDisplayMode(mode)
    }

    // Single shutter action chosen from the current state values. In PhotoInterval mode with
    // shooting active, or with a countdown of, say, 3 remaining, it stops the sequence. Otherwise
    // any non-video mode shoots a photo. The empty callbacks discard every result.
    fun toggleShooting() {
        // Mode type 1 is video: toggle recording
        if (mode.value.modeType == 1) {
            // Uses the cached recording value, so with no collector it always reads false and
            // starts recording.
            if (recording.value) {
                stopRecording { }
            } else {
                startRecording { }
            }
        } else if (
            mode.value == LCCameraMode.PhotoInterval &&
            (shootingInterval.value || intervalCountdown.value > 0)
        ) {
            // A countdown above 0 counts as running even while shootingInterval is still false.
            stopIntervalShooting { }
        } else {
            // Also reached in PhotoInterval mode when neither flag shows activity, which sends
            // shootPhoto there too.
            startShooting { }
        }
    }

    fun startShooting(callback: ((String?) -> Unit)?) {
        cameraCommands.shootPhoto(callback)
    }

    fun startRecording(callback: ((String?) -> Unit)?) {
        cameraCommands.startRecording(callback)
    }

    fun stopRecording(callback: ((String?) -> Unit)?) {
        cameraCommands.stopRecording(callback)
    }

    // Ends an interval sequence through the general stopShootPhoto command.
    fun stopIntervalShooting(callback: ((String?) -> Unit)?) {
        cameraCommands.stopShootPhoto(callback)
    }

    fun switchCameraMode() {
        Log.d(TAG, "switchCameraMode")
        // Any modeType other than 0 maps to 0, so 0 becomes 1 and, for example, 1 or 2 becomes 0.
        // setMainCameraMode then picks the remembered or default mode for the target type.
        val targetModeType = if (mode.value.modeType == 0) 1 else 0
        setMainCameraMode(targetModeType)
    }

    fun exitPlayback() {
        cameraCommands.exitPlayback()
    }

    // Formats whichever location storageInfos currently reports. With no collector, that is the
    // location in the default StorageSnapshot.
    fun formatStorage(callback: ((String?) -> Unit)? = null) {
        cameraCommands.formatStorage(storageInfos.value.currentStorageLocation, callback)
    }

    fun setAebCount(count: Int) {
        cameraCommands.setAebSettings(count)
    }

    fun setAeLock(z: Boolean) {
        cameraCommands.setAeLockEnabled(z)
    }

    fun setBurstCount(count: Int) {
        cameraCommands.setPhotoBurstCount(count)
    }

    // Sends m only if no other mode change is outstanding. A call made while one is pending is
    // dropped, and its callback never runs. The flag is cleared inside the command callback,
    // before the caller's callback, so a caller can chain another setCameraMode from its own
    // callback.
    fun setCameraMode(
        m: LCCameraMode,
        callback: ((String?) -> Unit)? = null
    ) {
        if (!modeSwitchPending) {
            modeSwitchPending = true
            cameraCommands.setCameraMode(m) {
                modeSwitchPending = false
                callback?.invoke(it)
            }
        }
    }

    // Returns the modes in modeRange that share the current mode's modeType. For a Mini3 whose
    // list lacks PhotoHighResolution, it inserts that mode right after PhotoNormal, so
    // [PhotoNormal, PhotoInterval] becomes [PhotoNormal, PhotoHighResolution, PhotoInterval]. An
    // empty list, or one without PhotoNormal, is returned unchanged.
    fun getAvailableCameraModes(): List<LCCameraMode> {
        val availableForType =
            modeRange.value?.filter { it.modeType == mode.value.modeType } ?: emptyList()
        // Applies only to cameraType Mini3 exactly. Mini3Pro and every other type always get the
        // filtered list as it is.
        if (availableForType.isNotEmpty() && cameraType.value == LCCameraType.Mini3) {
            when {
                availableForType.contains(LCCameraMode.PhotoHighResolution) -> {}
                else -> {
                    Log.w(TAG, "Mini 3 camera mode range does not include 48MP, adding it manually")
                    // indexOf returns -1 when PhotoNormal is missing, which skips the insertion
                    // and falls through to returning the filtered list.
                    val insertionIndex = availableForType.indexOf(LCCameraMode.PhotoNormal)
                    if (insertionIndex >= 0) {
                        // Copies to a mutable list, so the filtered list itself is left
                        // unmodified.
                        return availableForType.toMutableList().also {
                            it.add(insertionIndex + 1, LCCameraMode.PhotoHighResolution)
                        }
                    }
                }
            }
        }
        return availableForType
    }

    // settingIndex picks the property: 0 is ISO, 1 shutter speed, 2 aperture, 3 exposure
    // compensation and 4 white balance. Any other value does nothing. newValIndex is a position in
    // that property's current option list, and a null list or an index at or past its size sends
    // nothing. For example, (4, 1) sends Manual white balance at temperature 20.
    fun applyExposureSetting(settingIndex: Int, newValIndex: Int) {
        Log.d(TAG, "exposurePickerSettingIndex=$settingIndex newValIndex=$newValIndex")
        when (settingIndex) {
            0 -> {
                // Reads the merged isoRange rather than rawIsoRange, so positions follow the list
                // built with the auto flag.
                val options = isoRange.value
                if (options != null && newValIndex < options.size) {
                    cameraCommands.setIso(options[newValIndex])
                }
            }

            1 -> {
                val options = shutterSpeedRange.value
                if (options != null && newValIndex < options.size) {
                    cameraCommands.setShutterSpeed(options[newValIndex])
                }
            }

            2 -> {
                val options = apertureRange.value
                if (options != null && newValIndex < options.size) {
                    cameraCommands.setAperture(options[newValIndex])
                }
            }

            3 -> {
                val options = exposureCompensationRange.value
                if (options != null && newValIndex < options.size) {
                    cameraCommands.setExposureCompensation(options[newValIndex])
                }
            }

            4 -> {
                // whiteBalanceOptions is never null, so only the size check applies here.
                if (newValIndex < whiteBalanceOptions.size) {
                    cameraCommands.setWhiteBalance(whiteBalanceOptions[newValIndex])
                }
            }
        }
    }

    fun setFocusMode(m: LCCameraFocusMode) {
        cameraCommands.setCameraFocusMode(m)
    }

    fun setFocusPoint(loc: PointF) {
        cameraCommands.setCameraFocusTarget(loc)
    }

    // Has an expression body, so it returns whatever setOpticalZoom on CameraCommands returns.
    fun setOpticalZoom(focalLength: Int) = cameraCommands.setOpticalZoom(focalLength)

    fun setPhotoInterval(interval: Double) {
        cameraCommands.setPhotoInterval(interval)
    }

    fun setExposureMode(expoMode: LCCameraExposureMode) {
        cameraCommands.setExposureMode(expoMode)
    }

    // i is a mode type: 0 selects photoMode, and every other value selects videoMode. It does
    // nothing if i already equals the current modeType, and a remembered Unknown falls back to
    // PhotoNormal or VideoNormal. The request goes through setCameraMode, so it is dropped while
    // another switch is pending.
    fun setMainCameraMode(i: Int) {
        Log.d(TAG, "setMainCameraMode $i")
        // Compares against mode.value. When nothing collects mode, that is still the initial
        // Unknown mode, so this uses Unknown's modeType.
        if (i == mode.value.modeType) {
            return
        }

        var targetMode = if (i == 0) {
            photoMode
        } else {
            videoMode
        }

        if (targetMode == LCCameraMode.Unknown) {
            targetMode = if (i == 0) {
                LCCameraMode.PhotoNormal
            } else {
                LCCameraMode.VideoNormal
            }
        }

        setCameraMode(targetMode)
    }

    fun setPhotoFormat(i: Int) {
        cameraCommands.setPhotoFormat(i)
    }

    companion object {
        /**
         * Nullable because KClass.simpleName returns null for anonymous classes.
         */
        private val TAG: String? = CameraRepository::class.simpleName

        /**
         * Static lookup that needs no instance. Mini3 and Mini3Pro get AFS, AFC and MF for any
         * lens. M3E gets them only on Wide or Zoom, and M3T only on Zoom. Every other type,
         * including Unknown, gets all three. An empty list means none are supported for that
         * pairing, as with M3T on Wide.
         */
        fun getSupportedFocusModes(
            cameraType: LCCameraType,
            cameraLens: LCVideoStreamSourceType
        ): List<LCCameraFocusMode> {
            return when (cameraType) {
                LCCameraType.Mini3,
                LCCameraType.Mini3Pro -> {
                    listOf(
                        LCCameraFocusMode.AFS,
                        LCCameraFocusMode.AFC,
                        LCCameraFocusMode.MF
                    )
                }

                LCCameraType.M3E -> {
                    when (cameraLens) {
                        LCVideoStreamSourceType.Wide,
                        LCVideoStreamSourceType.Zoom -> {
                            listOf(
                                LCCameraFocusMode.AFS,
                                LCCameraFocusMode.AFC,
                                LCCameraFocusMode.MF
                            )
                        }

                        else -> emptyList()
                    }
                }

                // Here Wide and every source other than Zoom fall to the empty list, unlike M3E,
                // which also accepts Wide.
                LCCameraType.M3T -> {
                    when (cameraLens) {
                        LCVideoStreamSourceType.Zoom -> {
                            listOf(
                                LCCameraFocusMode.AFS,
                                LCCameraFocusMode.AFC,
                                LCCameraFocusMode.MF
                            )
                        }

                        else -> emptyList()
                    }
                }

                else -> {
                    listOf(
                        LCCameraFocusMode.AFS,
                        LCCameraFocusMode.AFC,
                        LCCameraFocusMode.MF
                    )
                }
            }
        }
    }
}
