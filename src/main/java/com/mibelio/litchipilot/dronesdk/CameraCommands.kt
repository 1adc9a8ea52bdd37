/*
 * Turns app-level camera settings and commands into DJI SDK key writes and actions for the main
 * camera. Each public method converts its argument, often through a MainCamera…DataSource helper,
 * and then calls set or action on a CameraKey. The SDK answers asynchronously through onSuccess
 * and onFailure lambdas, which lead to small private handlers. Those handlers either only log, or
 * pass the result to an optional callback that gets null on success and an error message on
 * failure. Photo and record commands first read the flat mode, switch it if needed, and then start
 * the action on a shared coroutine scope after a short delay.
 */
package com.mibelio.litchipilot.dronesdk

import android.graphics.PointF
import android.util.Log

import javax.inject.Inject
import javax.inject.Singleton

import com.mibelio.litchipilot.data.defs.CameraWhiteBalance
import com.mibelio.litchipilot.data.defs.LCCameraAperture
import com.mibelio.litchipilot.data.defs.LCCameraExposureCompensation
import com.mibelio.litchipilot.data.defs.LCCameraExposureMode
import com.mibelio.litchipilot.data.defs.LCCameraFocusMode
import com.mibelio.litchipilot.data.defs.LCCameraISO
import com.mibelio.litchipilot.data.defs.LCCameraMode
import com.mibelio.litchipilot.data.defs.LCCameraShutterSpeed
import com.mibelio.litchipilot.data.defs.LCCameraStorageLocation
import com.mibelio.litchipilot.data.defs.LCThermalDisplayMode
import com.mibelio.litchipilot.data.defs.LCVideoStreamSourceType
import com.mibelio.litchipilot.dronesdk.data.MainCameraExposureModeDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraExposureSettingsDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraFocusModeDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraISODataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraModeDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraStorageInfosDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraStreamSourceDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraThermalDisplayModeDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraWhiteBalanceDataSource

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.value.camera.CameraFlatMode
import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.camera.CameraWhiteBalanceInfo
import dji.sdk.keyvalue.value.camera.OpticalZoomFocalLengthParam
import dji.sdk.keyvalue.value.camera.PhotoAEBExposureOffset
import dji.sdk.keyvalue.value.camera.PhotoAEBPhotoCount
import dji.sdk.keyvalue.value.camera.PhotoAEBSettings
import dji.sdk.keyvalue.value.camera.PhotoBurstCount
import dji.sdk.keyvalue.value.camera.PhotoFileFormat
import dji.sdk.keyvalue.value.camera.PhotoIntervalShootSettings
import dji.sdk.keyvalue.value.camera.ThermalPIPPosition
import dji.sdk.keyvalue.value.camera.ZoomSpeed
import dji.sdk.keyvalue.value.camera.ZoomType
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.sdk.keyvalue.value.common.DoublePoint2D
import dji.v5.common.error.IDJIError
import dji.v5.et.action
import dji.v5.et.create
import dji.v5.et.createCamera
import dji.v5.et.get
import dji.v5.et.set

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Injected as a single shared instance. Besides the coroutine scope it keeps no camera state, so
 * every mode or connection check reads the SDK again.
 */
@Singleton
class CameraCommands @Inject constructor() {
    /**
     * Tag used by every Log.d call in this class, so all SDK failures can be filtered together.
     */
    val logTag = "CameraCommands"
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
    /**
     * Used only for the delayed follow-up after a mode switch. With a plain Job rather than a
     * SupervisorJob, an exception in one launched block cancels the whole scope, and later
     * launches from it do not run.
     */
    private val scope = CoroutineScope(Job() + dispatcher)
    /**
     * Passed to callbacks through the same String channel as SDK error text, so callers cannot
     * tell it apart from an SDK failure.
     */
    val notConnectedMessage = "Camera not connected"

    /**
     * The custom getter builds a new key for the main camera's default lens on each access. It is
     * read in startRecording and shootPhoto and written by setFlatMode, so all three address the
     * same key.
     */
    private val flatModeKey: DJIKey<CameraFlatMode>
        get() = CameraKey.KeyCameraFlatMode.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        )

    /**
     * A synchronous read with false as the fallback, so an unknown connection state counts as
     * disconnected and blocks the record and shoot commands.
     */
    fun isConnected() = CameraKey.KeyConnection.create().get(false)

    /**
     * Writes the KeyCameraMode key rather than the flat-mode key that setCameraMode uses. The
     * callback contract is the same: null on success, text on failure.
     */
    private fun setSdkCameraMode(mode: CameraMode,callback: ((String?) -> Unit)? = null) {
        CameraKey.KeyCameraMode.createCamera(ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_DEFAULT).set(
            mode,
            onSuccess = { onSdkCameraModeSuccess(callback) },
            onFailure = { onSdkCameraModeError(callback, it) })
    }

    private fun onSdkCameraModeSuccess(callback: ((String?) -> Unit)?) {
        Log.d(logTag, "setSDKCameraMode success")
        callback?.invoke(null)
    }

    private fun onSdkCameraModeError(callback: ((String?) -> Unit)?,error: IDJIError) {
        // The description comes first, then the error code, then a fixed text. A failure therefore
        // always reaches the callback as non-null, and null keeps meaning success.
        val message = error.description() ?: error.errorCode() ?: "Unknown error"
        Log.d(logTag, "setSDKCameraMode err: $message")
        callback?.invoke(message)
    }

    /**
     * Mode changes go through the flat-mode key. For example, a photo mode becomes a
     * CameraFlatMode constant through toSdkFlatMode before it is written.
     */
    fun setCameraMode(cameraMode: LCCameraMode, callback: ((String?) -> Unit)? = null) {
        val flatMode = MainCameraModeDataSource.toSdkFlatMode(cameraMode)
        setFlatMode(flatMode, callback)
    }

    /**
     * Shared by setCameraMode and by the record and shoot preparation. The callback fires once,
     * from whichever SDK lambda runs.
     */
    private fun setFlatMode(mode: CameraFlatMode, callback: ((String?) -> Unit)? = null) {
        Log.d(logTag, "setFlatMode call to $mode")
        flatModeKey.set(mode,
            onSuccess = { onSetFlatModeSuccess(callback) },
            onFailure = { onSetFlatModeError(callback, it) })
    }

    private fun onSetFlatModeSuccess(callback: ((String?) -> Unit)?) {
        Log.d(logTag, "setFlatMode success")
        callback?.invoke(null)
    }

    private fun onSetFlatModeError(callback: ((String?) -> Unit)?,error: IDJIError) {
        val message = error.description() ?: error.errorCode() ?: "Unknown error"
        Log.d(logTag, "setFlatMode err: $message")
        callback?.invoke(message)
    }

    /**
     * Formats the storage at the given location. The key is made with create() and no lens
     * arguments, unlike most keys here. The callback gets null or the error text.
     */
    fun formatStorage(currentStorageLocation: LCCameraStorageLocation, callback: ((String?) -> Unit)?) {
        CameraKey.KeyFormatStorage.create().action(
            MainCameraStorageInfosDataSource.toSdkStorageLocation(currentStorageLocation),
            onSuccess = { onFormatStorageSuccess(callback) },
            onFailure = { onFormatStorageError(callback, it) })
    }

    /**
     * No log is written on success, but the callback is still told so callers can refresh storage
     * state.
     */
    private fun onFormatStorageSuccess(callback: ((String?) -> Unit)?) {
        callback?.invoke(null)
    }

    private fun onFormatStorageError(callback: ((String?) -> Unit)?,error: IDJIError) {
        val message = error.description() ?: error.errorCode() ?: "Unknown error"
        Log.d(logTag, "KeyFormatStorage err: $message")
        callback?.invoke(message)
    }

    /**
     * Same converter as formatStorage, so both methods address a location the same way.
     */
    fun setStorageLocation(storageLocation: LCCameraStorageLocation, callback: ((String?) -> Unit)?) {
        CameraKey.KeyCameraStorageLocation.create().set(
            MainCameraStorageInfosDataSource.toSdkStorageLocation(storageLocation),
            onSuccess = { onStorageLocationSuccess(callback) },
            onFailure = { onStorageLocationError(callback, it) })
    }

    private fun onStorageLocationSuccess(callback: ((String?) -> Unit)?) {
        Log.d(logTag, "setStorageLocation success")
        callback?.invoke(null)
    }

    private fun onStorageLocationError(callback: ((String?) -> Unit)?,error: IDJIError) {
        val message = error.description() ?: error.errorCode() ?: "Unknown error"
        Log.d(logTag, "setStorageLocation err: $message")
        callback?.invoke(message)
    }

    /**
     * Fire-and-forget: no callback, and a failure is only logged. toCameraISO runs twice, once for
     * the log text and once for the value sent.
     */
    fun setIso(value: LCCameraISO) {
        Log.d(logTag, "setting iso to $value (=${MainCameraISODataSource.toCameraISO(value)}")
        CameraKey.KeyISO.createCamera(ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_DEFAULT)
            .set(
                MainCameraISODataSource.toCameraISO(value),
                onSuccess = { onIsoSet() },
                onFailure = { onIsoError(it) })
    }

    /**
     * Success needs no follow-up. Like the other setters without a callback, the caller is never
     * told the outcome.
     */
    private fun onIsoSet() {
    }

    private fun onIsoError(error: IDJIError) {
        Log.d(logTag, "KeyISO err: ${error.description()}")
    }

    /**
     * Converts through the exposure-settings helper and sends to the main camera's default lens.
     * Failures are only logged.
     */
    fun setShutterSpeed(value: LCCameraShutterSpeed) {
        CameraKey.KeyShutterSpeed.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        )
            .set(
                MainCameraExposureSettingsDataSource.toDjiShutterSpeed(value),
                onSuccess = { onShutterSpeedSet() },
                onFailure = { onShutterSpeedError(it) })
    }

    private fun onShutterSpeedSet() {
    }

    private fun onShutterSpeedError(error: IDJIError) {
        Log.d(logTag, "KeyShutterSpeed err: ${error.description()}")
    }

    /**
     * Same pattern as setShutterSpeed, using the aperture converter.
     */
    fun setAperture(value: LCCameraAperture) {
        CameraKey.KeyAperture.createCamera(ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_DEFAULT).set(
            MainCameraExposureSettingsDataSource.toDjiAperture(value),
            onSuccess = { onApertureSet() },
            onFailure = { onApertureError(it) })
    }

    private fun onApertureSet() {
    }

    private fun onApertureError(error: IDJIError) {
        Log.d(logTag, "KeyAperture err: ${error.description()}")
    }

    /**
     * Only the photo count comes from the caller, and it goes through PhotoAEBPhotoCount.find, so
     * it must match a count the SDK defines. The exposure offset is always the 0.7 EV constant.
     */
    fun setAebSettings(count: Int) {
        CameraKey.KeyAEBSettings.createCamera(ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_DEFAULT).set(
            PhotoAEBSettings(
                PhotoAEBPhotoCount.find(count),
                PhotoAEBExposureOffset.OFFSET_0P7EV
            ),
            onSuccess = { onAebSettingsSet() },
            onFailure = { onAebSettingsError(it) })
    }

    private fun onAebSettingsSet() {
    }

    private fun onAebSettingsError(error: IDJIError) {
        Log.d(logTag, "KeyAEBSettings err: ${error.description()}")
    }

    /**
     * Writes to the thermal lens, not the default lens. Only after the display mode succeeds, and
     * only for PIP, does it write a second key. The PIP position is therefore never set when the
     * mode write fails.
     */
    fun setThermalDisplayMode(mode: LCThermalDisplayMode) {
        CameraKey.KeyThermalDisplayMode.createCamera(ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_THERMAL
        ).set(
            MainCameraThermalDisplayModeDataSource.toSdkMode(mode),
            onSuccess = {
                if (mode == LCThermalDisplayMode.PIP) {
                    // The PIP layout is always side by side. The user has no choice of position
                    // here.
                    CameraKey.KeyThermalPIPPosition.createCamera(
                        ComponentIndexType.LEFT_OR_MAIN,
                        CameraLensType.CAMERA_LENS_THERMAL
                    ).set(
                        ThermalPIPPosition.SIDE_BY_SIDE,
                        onSuccess = { onThermalPipPositionSet() },
                        onFailure = { onThermalPipPositionError(it) })
                }
            },
            onFailure = { onThermalDisplayModeError(it) })
    }

    private fun onThermalDisplayModeError(error: IDJIError) {
        Log.d(logTag, "KeyThermalDisplayMode err: ${error.description()}")
    }

    private fun onThermalPipPositionSet() {
    }

    private fun onThermalPipPositionError(error: IDJIError) {
        Log.d(logTag, "KeyThermalPIPPosition err: ${error.description()}")
    }

    /**
     * Selects which source the main camera streams, converted from the app's source type. Failures
     * are only logged.
     */
    fun setVideoStreamSource(sourceType: LCVideoStreamSourceType) {
        CameraKey.KeyCameraVideoStreamSource.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        ).set(
            MainCameraStreamSourceDataSource.toSdkStreamSource(sourceType),
            onSuccess = { onVideoStreamSourceSet() },
            onFailure = { onVideoStreamSourceError(it) })
    }

    private fun onVideoStreamSourceSet() {
    }

    private fun onVideoStreamSourceError(error: IDJIError) {
        Log.d(logTag, "KeyCameraVideoStreamSource err: ${error.description()}")
    }

    /**
     * Both the converted mode and colorTemperature are sent as given, so a temperature goes to the
     * camera even when the mode is not a custom one.
     */
    fun setWhiteBalance(value: CameraWhiteBalance) {
        CameraKey.KeyWhiteBalance
            .createCamera(ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_DEFAULT).set(
                CameraWhiteBalanceInfo(
                    MainCameraWhiteBalanceDataSource.toCameraWhiteBalanceMode(value.mode),
                    value.colorTemperature
                ),
                onSuccess = { onWhiteBalanceSet() },
                onFailure = { onWhiteBalanceError(it) })
    }

    private fun onWhiteBalanceSet() {
    }

    private fun onWhiteBalanceError(error: IDJIError) {
        Log.d(logTag, "KeyWhiteBalance err: ${error.description()}")
    }

    /**
     * The Boolean is sent unchanged, so true locks auto exposure and false unlocks it. Failures
     * are only logged.
     */
    fun setAeLockEnabled(enabled: Boolean) {
        CameraKey.KeyAELockEnabled
            .createCamera(ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_DEFAULT)
            .set(enabled, onSuccess = { onAeLockSet() }, onFailure = { onAeLockError(it) })
    }

    private fun onAeLockSet() {
    }

    private fun onAeLockError(error: IDJIError) {
        Log.d(logTag, "KeyAELockEnabled err: ${error.description()}")
    }

    /**
     * Converted by the same exposure-settings helper as shutter speed and aperture.
     */
    fun setExposureCompensation(value: LCCameraExposureCompensation) {
        CameraKey.KeyExposureCompensation.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        ).set(
            MainCameraExposureSettingsDataSource.toDjiExposureCompensation(value),
            onSuccess = { onExposureCompensationSet() },
            onFailure = { onExposureCompensationError(it) })
    }

    private fun onExposureCompensationSet() {
    }

    private fun onExposureCompensationError(error: IDJIError) {
        Log.d(logTag, "KeyExposureCompensation err: ${error.description()}")
    }

    /**
     * The exposure mode decides which of the exposure setters above the camera will accept. This
     * method itself does not check that.
     */
    fun setExposureMode(expoMode: LCCameraExposureMode) {
        CameraKey.KeyExposureMode.createCamera(ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_DEFAULT).set(
            MainCameraExposureModeDataSource.toSdkMode(expoMode),
            onSuccess = { onExposureModeSet() },
            onFailure = { onExposureModeError(it) })
    }

    private fun onExposureModeSet() {
    }

    private fun onExposureModeError(error: IDJIError) {
        Log.d(logTag, "KeyExposureMode err: ${error.description()}")
    }

    /**
     * The mode is converted by MainCameraFocusModeDataSource before it is written.
     */
    fun setCameraFocusMode(mode: LCCameraFocusMode) {
        CameraKey.KeyCameraFocusMode.createCamera(ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_DEFAULT).set(
            MainCameraFocusModeDataSource.toCameraFocusMode(mode),
            onSuccess = { onCameraFocusModeSet() },
            onFailure = { onCameraFocusModeError(it) })
    }

    private fun onCameraFocusModeSet() {
    }

    private fun onCameraFocusModeError(error: IDJIError) {
        Log.d(logTag, "KeyCameraFocusMode err: ${error.description()}")
    }

    /**
     * The PointF float fields are only widened to doubles, with no scaling or clamping. The caller
     * must supply coordinates already in the space the focus-target key expects.
     */
    fun setCameraFocusTarget(loc: PointF) {
        CameraKey.KeyCameraFocusTarget.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        ).set(
            DoublePoint2D(loc.x.toDouble(), loc.y.toDouble()),
            onSuccess = { onCameraFocusTargetSet() },
            onFailure = { onCameraFocusTargetError(it) })
    }

    private fun onCameraFocusTargetSet() {
    }

    private fun onCameraFocusTargetError(error: IDJIError) {
        Log.d(logTag, "KeyCameraFocusTarget err: ${error.description()}")
    }

    /**
     * Uses an action, not a set. The ratio goes unchanged into the third parameter of
     * OpticalZoomFocalLengthParam, with a SKIP zoom type and the default speed. The error log
     * names KeyOpticalZoomModeRatio, so search the logs for that text.
     */
    fun setOpticalZoom(ratio: Int,callback: ((String?) -> Unit)? = null) {

        CameraKey.KeyOpticalZoomModeFocalLength.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        ).action(
            OpticalZoomFocalLengthParam(ZoomType.SKIP, ZoomSpeed.VALUE_DEFAULT, ratio,false,0),
            onSuccess = { onOpticalZoomSuccess(callback) },
            onFailure = { onOpticalZoomError(callback,it) }
        )
    }


    private fun onOpticalZoomSuccess(callback: ((String?) -> Unit)?) {
        callback?.invoke(null)
    }

    private fun onOpticalZoomError(callback: ((String?) -> Unit)?, error: IDJIError) {
        val message = error.description() ?: error.errorCode() ?: "Unknown error"
        Log.d(logTag, "KeyOpticalZoomModeRatio err: $message")
        callback?.invoke(message)
    }

    /**
     * The count goes through PhotoBurstCount.find, so it must be one of the SDK's defined burst
     * counts.
     */
    fun setPhotoBurstCount(count: Int) {
        CameraKey.KeyPhotoBurstCount.createCamera(ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_DEFAULT).set(
            PhotoBurstCount.find(count),
            onSuccess = { onPhotoBurstCountSet() },
            onFailure = { onPhotoBurstCountError(it) }
        )
    }

    private fun onPhotoBurstCountSet() {

    }

    private fun onPhotoBurstCountError(error: IDJIError) {
        Log.d(logTag, "KeyPhotoBurstCount err: ${error.description()}")
    }

    /**
     * Only onFailure is given, so success has no handler. The Int is turned into a PhotoFileFormat
     * by find.
     */
    fun setPhotoFormat(format: Int) {
        CameraKey.KeyPhotoFileFormat.createCamera(ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_DEFAULT).set(
            PhotoFileFormat.find(format),
            onFailure = { Log.d(logTag, "KeyPhotoFileFormat err: ${it.description()}") }
        )
    }

    /**
     * The first constructor argument is always 255. Only the interval in the second argument comes
     * from the caller.
     */
    fun setPhotoInterval(interval: Double) {
        CameraKey.KeyPhotoIntervalShootSettings.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT
        ).set(
            PhotoIntervalShootSettings(255, interval),
            onSuccess = { onPhotoIntervalSet() },
            onFailure = { onPhotoIntervalError(it) }
        )
    }

    private fun onPhotoIntervalSet() {
    }

    private fun onPhotoIntervalError(error: IDJIError) {
        Log.d(logTag, "KeyPhotoIntervalShootSettings err: ${error.description()}")
    }

    /**
     * Ensure the camera is in a video mode before recording.
     * Switches the flat mode to VIDEO_NORMAL first if needed.
     * */
    fun startRecording(callback: ((String?) -> Unit)?) {
        // Checked first, so a disconnected camera gets the not-connected message without any SDK
        // write.
        if (isConnected()) {
            // A synchronous read. A null result counts as "not in video mode", so the camera is
            // switched.
            val curr: CameraFlatMode? = flatModeKey.get()
            Log.d(logTag, "startRecording curr CamMode = $curr")
            // The enum name is matched by prefix, so any VIDEO… constant counts as ready. For
            // example, VIDEO_NORMAL records at once, while PHOTO_NORMAL or null first switches to
            // VIDEO_NORMAL.
            if (curr != null && curr.name.startsWith("VIDEO")) {
                // in video mode, already
                triggerStartRecord(callback)
            } else {
                // The inner lambda gets the mode-switch result and passes it to afterVideoModeSet
                // along with the caller's callback.
                setFlatMode(CameraFlatMode.VIDEO_NORMAL,
                    callback = {
                        afterVideoModeSet(callback, it)
                    })
            }
        } else {
            callback?.invoke(notConnectedMessage)
        }
    }

    /**
     * A mode-switch error goes straight to the caller's callback. Callers see the same String
     * shape whether the mode switch or the recording failed.
     */
    private fun afterVideoModeSet(callback: ((String?) -> Unit)?, result: String?) {
        if (result != null) {
            // error
            callback?.invoke(result)
        } else {
            // success, now we can start recording
            scope.launch {
                // Waits 100 ms after the mode write is accepted before starting. The block runs on
                // Dispatchers.Default, so the not-connected path of triggerStartRecord calls back
                // on a background thread.
                delay(100)
                triggerStartRecord(callback)
            }
        }
    }

    /**
     * Public, and does not check the mode. It checks the connection again because it may run 100
     * ms after startRecording's check.
     */
    fun triggerStartRecord(callback: ((String?) -> Unit)?) {
        if (isConnected()) {
            CameraKey.KeyStartRecord.createCamera(
                ComponentIndexType.LEFT_OR_MAIN,
                CameraLensType.CAMERA_LENS_DEFAULT
            ).action(
                onSuccess = { onStartRecordSuccess(callback) },
                onFailure = { onStartRecordError(callback, it) }
            )

        } else {
            callback?.invoke(notConnectedMessage)
        }
    }

    private fun onStartRecordSuccess(callback: ((String?) -> Unit)?) {
        callback?.invoke(null)
    }

    private fun onStartRecordError(callback: ((String?) -> Unit)?, error: IDJIError) {
        val message = error.description() ?: error.errorCode() ?: "Unknown error"
        Log.d(logTag, "start record err: $message")
        callback?.invoke(message)
    }

    /**
     * No mode check or delay: it fires the stop action directly when connected.
     */
    fun stopRecording(callback: ((String?) -> Unit)?) {
        if (isConnected()) {
            CameraKey.KeyStopRecord.createCamera(
                ComponentIndexType.LEFT_OR_MAIN,
                CameraLensType.CAMERA_LENS_DEFAULT
            ).action(
                onSuccess = { onStopRecordSuccess(callback) },
                onFailure = { onStopRecordError(callback, it) }
            )
        } else {
            callback?.invoke(notConnectedMessage)
        }
    }

    private fun onStopRecordError(callback: ((String?) -> Unit)?,error: IDJIError) {
        val message = error.description() ?: error.errorCode() ?: "Unknown error"
        Log.d(logTag, "stop record err: $message")
        callback?.invoke(message)
    }

    private fun onStopRecordSuccess(callback: ((String?) -> Unit)?) {
        callback?.invoke(null)
    }

    /**
     * Ensure the camera is in a photo mode before taking photos.
     * Switches the flat mode to PHOTO_NORMAL first if needed.
     * */
    fun shootPhoto(callback: ((String?) -> Unit)?) {
        if (isConnected()) {
            val curr: CameraFlatMode? = flatModeKey.get()
            Log.d(logTag, "shootPhoto curr CamMode = $curr")
            // Same prefix rule as for video. PHOTO_NORMAL shoots at once, while a VIDEO… constant
            // or null first switches to PHOTO_NORMAL.
            if (curr != null && curr.name.startsWith("PHOTO")) {
                // in photo mode, already
                triggerShootPhoto(callback)
            } else {
                // The photo-mode result passes to afterPhotoModeSet along with the caller's
                // callback.
                setFlatMode(CameraFlatMode.PHOTO_NORMAL,
                    callback = {
                        afterPhotoModeSet(callback, it)
                    })
            }
        } else {
            callback?.invoke(notConnectedMessage)
        }
    }

    /**
     * Mirrors afterVideoModeSet. An error returns right away, and success schedules the shot after
     * the same 100 ms wait.
     */
    private fun afterPhotoModeSet(callback: ((String?) -> Unit)?, result: String?) {
        if (result != null) {
            // error
            callback?.invoke(result)
        } else {
            // success, now we can trigger photo shoot
            scope.launch {
                // Gives the camera time after the photo-mode write is accepted. This is a fixed
                // wait, not a confirmation read of the mode.
                delay(100)
                triggerShootPhoto(callback)
            }
        }
    }

    /**
     * Public entry that skips the mode check. It checks the connection again because of the
     * possible delay after shootPhoto.
     */
    fun triggerShootPhoto(callback: ((String?) -> Unit)?) {
        if (isConnected()) {

            CameraKey.KeyStartShootPhoto.createCamera(
                ComponentIndexType.LEFT_OR_MAIN,
                CameraLensType.CAMERA_LENS_DEFAULT
            ).action(
                onSuccess = { onShootPhotoSuccess(callback) },
                onFailure = { onShootPhotoError(callback,it) }
            )

        } else {
            callback?.invoke(notConnectedMessage)
        }
    }

    private fun onShootPhotoSuccess(callback: ((String?) -> Unit)?) {
        callback?.invoke(null)
    }

    private fun onShootPhotoError(callback: ((String?) -> Unit)?,error: IDJIError) {
        val message = error.description() ?: error.errorCode() ?: "Unknown error"
        Log.d(logTag, "shoot photo err: $message")
        callback?.invoke(message)
    }

    /**
     * Stops a running photo sequence when connected. The callback contract is the same as for
     * shooting.
     */
    fun stopShootPhoto(callback: ((String?) -> Unit)?) {
        if (isConnected()) {

            CameraKey.KeyStopShootPhoto.createCamera(
                ComponentIndexType.LEFT_OR_MAIN,
                CameraLensType.CAMERA_LENS_DEFAULT
            ).action(
                onSuccess = { onStopShootPhotoSuccess(callback) },
                onFailure = { onStopShootPhotoError(callback,it) }
            )

        } else {
            callback?.invoke(notConnectedMessage)
        }
    }

    private fun onStopShootPhotoSuccess(callback: ((String?) -> Unit)?) {
        callback?.invoke(null)
    }

    private fun onStopShootPhotoError(callback: ((String?) -> Unit)?,error: IDJIError) {
        val message = error.description() ?: error.errorCode() ?: "Unknown error"
        Log.d(logTag, "stop shoot photo err: $message")
        callback?.invoke(message)
    }

    /**
     * Created with an explicit argument to create instead of the main-camera and default-lens
     * pair. No handlers are passed, so the result is never observed.
     */
    fun exitPlayback() {
        CameraKey.KeyExitPlayback.create(0).action()
    }
}
