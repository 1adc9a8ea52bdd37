// Stand-in for the drone SDK's camera keys (dji.sdk.keyvalue.key.CameraKey): the keys the app uses,
// with a plain camera's defaults (sizes in MB, focal lengths in tenths of a mm): a visual and a
// thermal lens to stream from, an adjustable aperture. Exposure setters
// keep KeyExposureSettings in step; shooting and recording run on the simulated aircraft's camera.
package dji.sdk.keyvalue.key

import dji.sdk.keyvalue.value.camera.*
import dji.sdk.keyvalue.value.common.DoublePoint2D
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.v5.manager.KeyManager
import dji.v5.manager.aircraft.simulator.SimulatedAircraft

/**
 * In the DJI SDK, key values come from the connected camera. Here each key starts from the fixed
 * value given with it, and a setter or action runs the block given here instead of asking a
 * camera.
 */
object CameraKey {
    val KeyConnection = DJIKeyInfo("Camera.Connection", false)
    val KeyCameraType = DJIKeyInfo<CameraType>("CameraType")
    val KeyCameraMode = DJIKeyInfo("CameraMode", CameraMode.PHOTO_NORMAL)
    val KeyCameraFlatMode = DJIKeyInfo("CameraFlatMode", CameraFlatMode.PHOTO_NORMAL)
    val KeyCameraFlatModeRange = DJIKeyInfo<List<CameraFlatMode?>>("CameraFlatModeRange", listOf(CameraFlatMode.VIDEO_NORMAL,
        CameraFlatMode.PHOTO_NORMAL, CameraFlatMode.PHOTO_AEB, CameraFlatMode.PHOTO_BURST, CameraFlatMode.PHOTO_INTERVAL))
    val KeyCameraOrientation = DJIKeyInfo("CameraOrientation", CameraOrientation.DEFAULT)
    val KeyCameraVideoStreamSource = DJIKeyInfo("CameraVideoStreamSource", CameraVideoStreamSourceType.DEFAULT_CAMERA)
    val KeyCameraVideoStreamSourceRange = DJIKeyInfo("CameraVideoStreamSourceRange", listOf(CameraVideoStreamSourceType.DEFAULT_CAMERA,
        CameraVideoStreamSourceType.INFRARED_CAMERA))
    val KeyThermalDisplayMode = DJIKeyInfo("ThermalDisplayMode", ThermalDisplayMode.VISUAL_ONLY)
    val KeyThermalPIPPosition = DJIKeyInfo("ThermalPIPPosition", ThermalPIPPosition.SIDE_BY_SIDE)

    val KeyExposureSettings = DJIKeyInfo("ExposureSettings",
        CameraExposureSettings(100, CameraExposureCompensation.NEG_0EV, CameraAperture.F2_8, CameraShutterSpeed.SHUTTER_SPEED_AUTO))
    val KeyExposureMode = DJIKeyInfo("ExposureMode", CameraExposureMode.PROGRAM)
    val KeyExposureModeRange = DJIKeyInfo("ExposureModeRange", listOf(CameraExposureMode.PROGRAM, CameraExposureMode.MANUAL))
    val KeyISO = DJIKeyInfo<CameraISO>("ISO", CameraISO.ISO_AUTO) { iso ->
        exposure { it.copy(iso = iso.name.substringAfter('_').toIntOrNull() ?: it.iso) }
    }
    val KeyISORange = DJIKeyInfo("ISORange", listOf(CameraISO.ISO_AUTO, CameraISO.ISO_100, CameraISO.ISO_200,
        CameraISO.ISO_400, CameraISO.ISO_800, CameraISO.ISO_1600, CameraISO.ISO_3200, CameraISO.ISO_6400))
    val KeyIsAutoISOSupport = DJIKeyInfo("IsAutoISOSupport", true)
    val KeyShutterSpeed = DJIKeyInfo<CameraShutterSpeed>("ShutterSpeed", CameraShutterSpeed.SHUTTER_SPEED_AUTO) { s ->
        exposure { it.copy(shutterSpeed = s) }
    }
    val KeyShutterSpeedRange = DJIKeyInfo("ShutterSpeedRange", CameraShutterSpeed.entries
        .filter { it != CameraShutterSpeed.UNKNOWN }.toMutableList())
    val KeyIsAutoShutterSupport = DJIKeyInfo("IsAutoShutterSupport", true)
    val KeyAperture = DJIKeyInfo<CameraAperture>("Aperture", CameraAperture.F2_8) { a -> exposure { it.copy(aperture = a) } }
    val KeyCameraApertureRange = DJIKeyInfo("CameraApertureRange", listOf(CameraAperture.F2_8, CameraAperture.F4, CameraAperture.F5_6, CameraAperture.F8))
    val KeyExposureCompensation = DJIKeyInfo<CameraExposureCompensation>("ExposureCompensation",
        CameraExposureCompensation.NEG_0EV) { ev -> exposure { it.copy(exposureCompensation = ev) } }
    val KeyExposureCompensationRange = DJIKeyInfo("ExposureCompensationRange", CameraExposureCompensation.entries
        .filter { it != CameraExposureCompensation.FIXED && it != CameraExposureCompensation.UNKNOWN })
    val KeyAELockEnabled = DJIKeyInfo("AELockEnabled", false)
    val KeyWhiteBalance = DJIKeyInfo("WhiteBalance", CameraWhiteBalanceInfo(CameraWhiteBalanceMode.AUTO, 5500))

    val KeyCameraFocusMode = DJIKeyInfo("CameraFocusMode", CameraFocusMode.AF)
    val KeyCameraFocusState = DJIKeyInfo("CameraFocusState", CameraFocusState.IDLE)
    val KeyCameraFocusTarget = DJIKeyInfo<DoublePoint2D>("CameraFocusTarget", DoublePoint2D(0.5, 0.5)) {
        KeyManager.getInstance().update(DJIKey(KeyCameraFocusState), CameraFocusState.SUCCESSFUL)
        null
    }
    val KeyCameraZoomFocalLength = DJIKeyInfo("CameraZoomFocalLength", 240)
    val KeyCameraHybridZoomFocalLength = DJIKeyInfo("CameraHybridZoomFocalLength", 240)
    val KeyCameraOpticalZoomFocalLength = DJIKeyInfo("CameraOpticalZoomFocalLength", 240)
    val KeyCameraOpticalZoomSpec = DJIKeyInfo("CameraOpticalZoomSpec", CameraOpticalZoomSpec(240, 240, 10))
    val KeyCameraZoomRatios = DJIKeyInfo("CameraZoomRatios", 1.0)
    val KeyCameraZoomRatiosRange = DJIKeyInfo("CameraZoomRatiosRange", ZoomRatiosRange(false, intArrayOf(1, 2, 4)))
    val KeyDigitalZoomFactor = DJIKeyInfo("DigitalZoomFactor", 1.0)
    val KeyDigitalZoomFactorByStride = DJIKeyInfo("DigitalZoomFactorByStride", DigitalZoomStrideMsg(0))
    val KeyOpticalZoomModeFocalLength = DJIActionKeyInfo<OpticalZoomFocalLengthParam, EmptyMsg>("OpticalZoomModeFocalLength") {
        val spec = KeyManager.getInstance().getValue(DJIKey(KeyCameraOpticalZoomSpec))!!
        check(it.focalLength in spec.minFocalLength..spec.maxFocalLength) { "focal length ${it.focalLength} outside the lens" }
        KeyManager.getInstance().update(DJIKey(KeyCameraOpticalZoomFocalLength), it.focalLength)
        EmptyMsg()
    }

    val KeyPhotoResolution = DJIKeyInfo("PhotoResolution", PhotoResolution.RESOLUTION_12MP)
    val KeyPhotoCSize = DJIKeyInfo("PhotoCSize", PhotoSize.SIZE_DEFAULT)
    val KeyAEBModeParamRange = DJIKeyInfo("AEBModeParamRange", PhotoAEBPhotoCount.entries.map { it.value() })
    val KeyAEBSettings = DJIKeyInfo("AEBSettings", PhotoAEBSettings(PhotoAEBPhotoCount.COUNT_3, PhotoAEBExposureOffset.OFFSET_0P7EV))
    val KeyBurstModeParamRange = DJIKeyInfo("BurstModeParamRange", PhotoBurstCount.entries.map { it.value() })
    val KeyPhotoBurstCount = DJIKeyInfo("PhotoBurstCount", PhotoBurstCount.COUNT_3)
    val KeyPhotoFileFormat = DJIKeyInfo("PhotoFileFormat", PhotoFileFormat.JPEG)
    val KeyIntervalModeParamRange = DJIKeyInfo("IntervalModeParamRange", listOf(2.0, 60.0))
    val KeyPhotoIntervalShootSettings = DJIKeyInfo("PhotoIntervalShootSettings", PhotoIntervalShootSettings(255, 2.0))
    val KeyPhotoIntervalCountdown = DJIKeyInfo("PhotoIntervalCountdown", 0)
    val KeyIsShootingPhoto = DJIKeyInfo("IsShootingPhoto", false)
    val KeyCameraShootingContinuousPhotos = DJIKeyInfo("CameraShootingContinuousPhotos", false)
    val KeyShootPhotoNotAllowed = DJIKeyInfo("ShootPhotoNotAllowed", false)
    val KeyIsRecording = DJIKeyInfo("IsRecording", false)
    val KeyRecordingTime = DJIKeyInfo("RecordingTime", 0)

    val KeyCameraSDCardInserted = DJIKeyInfo("CameraSDCardInserted", true)
    val KeySDCardFull = DJIKeyInfo("SDCardFull", false)
    val KeySDCardTotalSpace = DJIKeyInfo("SDCardTotalSpace", 60000)
    val KeySDCardRemainSpace = DJIKeyInfo("SDCardRemainSpace", 60000)
    val KeyCameraStorageLocation = DJIKeyInfo("CameraStorageLocation", CameraStorageLocation.SDCARD)
    val KeyCameraStorageInfos = DJIKeyInfo("CameraStorageInfos", CameraStorageInfos(CameraStorageLocation.SDCARD,
        listOf(CameraStorageInfo(CameraStorageLocation.SDCARD, SDCardLoadState.INSERTED, 60000, 60000, 7500, 5000))))

    val KeyStartShootPhoto = act("StartShootPhoto") { SimulatedAircraft.shootPhoto() }
    val KeyStopShootPhoto = act("StopShootPhoto") { SimulatedAircraft.stopShootPhoto() }
    val KeyStartRecord = act("StartRecord") { SimulatedAircraft.record(true) }
    val KeyStopRecord = act("StopRecord") { SimulatedAircraft.record(false) }
    /**
     * This action does nothing in this stub, while the DJI SDK's action takes the camera out of
     * playback mode.
     */
    val KeyExitPlayback = act("ExitPlayback") {}
    /**
     * This stub ignores the storage location passed in and only hands useStorage the negative of
     * storageUsed(), while the DJI SDK formats the storage that the parameter names.
     */
    val KeyFormatStorage = DJIActionKeyInfo<CameraStorageLocation, EmptyMsg>("FormatStorage") {
        SimulatedAircraft.useStorage(-SimulatedAircraft.storageUsed())
        EmptyMsg()
    }

    private fun exposure(change: (CameraExposureSettings) -> CameraExposureSettings): String? {
        val key = DJIKey(KeyExposureSettings)
        KeyManager.getInstance().update(key, change(KeyManager.getInstance().getValue(key)!!))
        return null
    }
}
