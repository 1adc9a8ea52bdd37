/*
 * Wraps the SDK's camera stream manager so callers work with the app's own component index, frame
 * format and stream info types instead of the SDK's. Each start or subscribe call stores one
 * handler and registers a single fixed listener with the manager. That listener translates SDK
 * values through the companion's mappings and forwards them to the stored handler. The matching
 * stop or unsubscribe clears the handler and removes that same listener instance. A volatile
 * paused flag drops frame and encoded-data callbacks without unregistering, while surfaces are
 * attached and removed directly on the manager with no state kept here.
 */
package com.mibelio.litchipilot.dronesdk

import android.view.Surface

import com.mibelio.litchipilot.data.defs.LCComponentIndexType
import com.mibelio.litchipilot.data.defs.LCVideoFrameFormat
import com.mibelio.litchipilot.data.defs.LCVideoMimeType
import com.mibelio.litchipilot.data.defs.StreamInfo2

import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.manager.datacenter.MediaDataCenter
import dji.v5.manager.datacenter.camera.StreamInfo
import dji.v5.manager.interfaces.ICameraStreamManager
import dji.v5.manager.interfaces.ICameraStreamManager.AvailableCameraUpdatedListener
import dji.v5.manager.interfaces.ICameraStreamManager.CameraFrameListener
import dji.v5.manager.interfaces.ICameraStreamManager.ReceiveStreamListener

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CameraStreamer @Inject constructor() {

    companion object {
        private val tag = CameraStreamer::class.simpleName

        /**
         * Maps the four YUV/NV21 formats one to one. Every other value, RGBA_8888 included,
         * becomes the SDK's RGBA_8888, so an unmatched format yields RGBA frames rather than an
         * error.
         */
        fun toSdkFrameFormat(frameFormat: LCVideoFrameFormat) : ICameraStreamManager.FrameFormat {
            return when (frameFormat) {
                LCVideoFrameFormat.YUV420_888 -> ICameraStreamManager.FrameFormat.YUV420_888
                LCVideoFrameFormat.YUV444_888 -> ICameraStreamManager.FrameFormat.YUV444_888
                LCVideoFrameFormat.YUY2 -> ICameraStreamManager.FrameFormat.YUY2
                LCVideoFrameFormat.NV21 -> ICameraStreamManager.FrameFormat.NV21
                else -> ICameraStreamManager.FrameFormat.RGBA_8888
            }
        }

        /**
         * Any index without an explicit branch, such as the app's UNKNOWN, becomes the SDK's
         * UNKNOWN. toLcComponentIndex is the inverse, so the six named positions round-trip
         * unchanged.
         */
        fun toSdkComponentIndex(componentIndexType: LCComponentIndexType) : ComponentIndexType {
            return when (componentIndexType) {
                LCComponentIndexType.LEFT_OR_MAIN -> ComponentIndexType.LEFT_OR_MAIN
                LCComponentIndexType.RIGHT -> ComponentIndexType.RIGHT
                LCComponentIndexType.UP -> ComponentIndexType.UP
                LCComponentIndexType.FPV -> ComponentIndexType.FPV
                LCComponentIndexType.UP_TYPE_C -> ComponentIndexType.UP_TYPE_C
                LCComponentIndexType.AGGREGATION -> ComponentIndexType.AGGREGATION
                else -> ComponentIndexType.UNKNOWN
            }
        }

        fun toLcComponentIndex(componentIndexType: ComponentIndexType) : LCComponentIndexType {
            return when (componentIndexType) {
                ComponentIndexType.LEFT_OR_MAIN -> LCComponentIndexType.LEFT_OR_MAIN
                ComponentIndexType.RIGHT -> LCComponentIndexType.RIGHT
                ComponentIndexType.UP -> LCComponentIndexType.UP
                ComponentIndexType.FPV -> LCComponentIndexType.FPV
                ComponentIndexType.UP_TYPE_C -> LCComponentIndexType.UP_TYPE_C
                ComponentIndexType.AGGREGATION -> LCComponentIndexType.AGGREGATION
                else -> LCComponentIndexType.UNKNOWN
            }
        }

        /**
         * Inverse of toSdkFrameFormat: an SDK RGBA_8888 or any format not listed falls through to
         * the app's RGBA_8888.
         */
        fun toLcFrameFormat(frameFormat: ICameraStreamManager.FrameFormat) : LCVideoFrameFormat {
            return when (frameFormat) {
                ICameraStreamManager.FrameFormat.YUV420_888 -> LCVideoFrameFormat.YUV420_888
                ICameraStreamManager.FrameFormat.YUV444_888 -> LCVideoFrameFormat.YUV444_888
                ICameraStreamManager.FrameFormat.YUY2 -> LCVideoFrameFormat.YUY2
                ICameraStreamManager.FrameFormat.NV21 -> LCVideoFrameFormat.NV21
                else -> LCVideoFrameFormat.RGBA_8888
            }
        }
    }
    /**
     * Each stream kind has one handler slot. Calling the matching start or subscribe again
     * replaces the earlier handler instead of adding a second.
     */
    private var availableCamerasCallback : ((List<LCComponentIndexType>)->Unit)? = null
    private var frameCallback : ((frameData: ByteArray, offset: Int, length: Int, width: Int, height: Int, format: LCVideoFrameFormat)->Unit)?  = null
    private var receiveCallback : ((videoData: ByteArray, offset: Int, length: Int, mediaInfo: StreamInfo2)->Unit)? = null

    /**
     * Listeners are built once and kept as fields so each remove call passes the very instance
     * that was added; a fresh lambda per call would be a different object.
     */
    private val availableCamerasListener = AvailableCameraUpdatedListener { availableCameraSlots -> onAvailableCamerasUpdated(availableCameraSlots) }
    private val frameListener : CameraFrameListener = CameraFrameListener { frameData, width, height, rowStride, pixelStride, format -> onFrame(frameData, width, height, rowStride, pixelStride, format) }
    private val receiveListener : ReceiveStreamListener = ReceiveStreamListener { data, offset, length, mediaInfo -> onReceiveStream(data, offset, length, mediaInfo) }

    /**
     * Converts each reported slot with toLcComponentIndex, so slots the app does not know arrive
     * as UNKNOWN rather than being dropped, and the list keeps its length and order. The paused
     * flag does not gate this path.
     */
    private fun onAvailableCamerasUpdated (availableCameraSlots: List<ComponentIndexType>) {
        availableCamerasCallback?.invoke(availableCameraSlots.map { x -> toLcComponentIndex(x) })
    }

    /**
     * Dropped entirely while paused. Otherwise the SDK format is translated with toLcFrameFormat
     * before the handler sees it.
     */
    private fun onFrame (frameData: ByteArray, width: Int, height: Int, rowStride: Int, pixelStride: Int, format: ICameraStreamManager.FrameFormat) {
        if (!paused) frameCallback?.invoke(frameData, width, height, rowStride, pixelStride, toLcFrameFormat(format))
    }

    /**
     * Builds a new StreamInfo2 per packet. The mime type is looked up by the SDK enum's ordinal
     * position, not its name, and H264 is reported when fromValue finds no match.
     */
    private fun onReceiveStream (data: ByteArray, offset: Int, length: Int, mediaInfo: StreamInfo) {
        if (!paused) receiveCallback?.invoke(
            data, offset, length, StreamInfo2(
                mimeType = LCVideoMimeType.fromValue(mediaInfo.mimeType.ordinal.toUInt()) ?: LCVideoMimeType.H264,
                width = mediaInfo.width,
                height = mediaInfo.height,
                frameRate = mediaInfo.frameRate,
                presentationTimeMs = mediaInfo.presentationTimeMs,
                isKeyFrame = mediaInfo.isKeyFrame,
            )
        )
    }

    /**
     * The handler is set before registering, so an update delivered as soon as the listener is
     * added already finds it.
     */
    fun subscribeAvailableCameras (handler: (List<LCComponentIndexType>)->Unit) {
        availableCamerasCallback = handler
        MediaDataCenter.getInstance().cameraStreamManager.addAvailableCameraUpdatedListener(availableCamerasListener)
    }

    /**
     * The handler is cleared first, so any update that arrives before removal completes is
     * swallowed by the null-safe invoke.
     */
    fun unsubscribeAvailableCameras () {
        availableCamerasCallback = null
        MediaDataCenter.getInstance().cameraStreamManager.removeAvailableCameraUpdatedListener(availableCamerasListener)
    }

    /**
     * The index and format are translated before registering. An index outside the six named
     * positions therefore registers for the SDK's UNKNOWN camera.
     */
    fun startFrameStream (indexType: LCComponentIndexType, format: LCVideoFrameFormat, handler: (frameData: ByteArray, offset: Int, length: Int, width: Int, height: Int, format: LCVideoFrameFormat)->Unit) {
        frameCallback = handler
        MediaDataCenter.getInstance().cameraStreamManager.addFrameListener(toSdkComponentIndex(indexType), toSdkFrameFormat(format), frameListener)
    }

    fun stopFrameStream () {
        frameCallback = null
        MediaDataCenter.getInstance().cameraStreamManager.removeFrameListener(frameListener)
    }

    /**
     * Only the camera index is passed here; the encoded stream's format is reported per packet in
     * StreamInfo2.
     */
    fun startReceiveStream (indexType: LCComponentIndexType, handler: (videoData: ByteArray, offset: Int, length: Int, mediaInfo: StreamInfo2)->Unit ) {
        receiveCallback = handler
        MediaDataCenter.getInstance().cameraStreamManager.addReceiveStreamListener(toSdkComponentIndex(indexType), receiveListener)
    }

    fun stopReceiveStream () {
        receiveCallback = null
        MediaDataCenter.getInstance().cameraStreamManager.removeReceiveStreamListener(receiveListener)
    }

    /** Stops the frame and the received stream together. */
    fun stopStream() {
        stopFrameStream()
        stopReceiveStream()
    }

    /** While paused the stream's frames and data are dropped; the listeners stay registered. */
    @Volatile
    private var paused = false

    /**
     * Only the frame and receive paths check this flag. The available-camera listener and attached
     * surfaces are not gated by it.
     */
    fun pauseStream() {
        paused = true
    }

    fun resumeStream() {
        paused = false
    }

    /**
     * The scale type is fixed to CENTER_INSIDE, and width and height are passed to the manager
     * unchanged.
     */
    fun attachSurface(componentIndexType: LCComponentIndexType, surface: Surface, width: Int, height: Int) {
        MediaDataCenter.getInstance().cameraStreamManager.putCameraStreamSurface(toSdkComponentIndex(componentIndexType), surface, width, height, ICameraStreamManager.ScaleType.CENTER_INSIDE)
    }

    /**
     * Removal is keyed by the surface alone, so no component index is needed to detach.
     */
    fun detachSurface(surface: Surface) {
        MediaDataCenter.getInstance().cameraStreamManager.removeCameraStreamSurface(surface)
    }

}

/**
 * MediaManager is another name for the same singleton class, not a separate type.
 */
typealias MediaManager = CameraStreamer
