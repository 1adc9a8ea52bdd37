/*
 * Gives the app one shared entry point to drone camera video, passing every call unchanged to
 * MediaManager. Callers first learn the available camera component indexes through the listener.
 * For a chosen index they can then receive frames in a requested format or raw stream data with
 * StreamInfo2, or render onto a Surface of a given size. Stop, pause, resume and surface detach
 * act on the stream started this way.
 */
package com.mibelio.litchipilot.data

import android.view.Surface
import javax.inject.Inject
import javax.inject.Singleton
import app.di2.ApplicationScope
import com.mibelio.litchipilot.data.defs.LCComponentIndexType
import com.mibelio.litchipilot.data.defs.LCVideoFrameFormat
import com.mibelio.litchipilot.data.defs.StreamInfo2
import com.mibelio.litchipilot.dronesdk.MediaManager
import kotlinx.coroutines.CoroutineScope

@Singleton
class VideoStreamRepository @Inject constructor(
    private val mediaCommands: MediaManager,
    @ApplicationScope private val externalScope: CoroutineScope,
) {
    fun setComponentIndexListener(listener: (List<LCComponentIndexType>) -> Unit) {
        // The listener receives the whole current list of component indexes each time MediaManager
        // reports one.
        mediaCommands.subscribeAvailableCameras(listener)
    }

    fun startVideoFrames(
        componentIndexType: LCComponentIndexType,
        frameFormat: LCVideoFrameFormat,
        listener: ((ByteArray, Int, Int, Int, Int, LCVideoFrameFormat) -> Unit),
    ) {
        mediaCommands.startFrameStream(
            componentIndexType,
            frameFormat,
            listener
        )
    }

    fun startRawFrames(
        componentIndexType: LCComponentIndexType,
        listener: ((ByteArray, Int, Int, StreamInfo2) -> Unit),
    ) {
        // Each callback delivers a byte buffer, two Ints and a StreamInfo2 exactly as MediaManager
        // supplies them.
        mediaCommands.startReceiveStream(
            componentIndexType,
            listener
        )
    }

    fun startSurfaceDisplay(
        componentIndexType: LCComponentIndexType,
        surface: Surface,
        width: Int,
        height: Int
    ) {
        // Width and height go through as given, and no check is made here on the surface or the
        // sizes.
        mediaCommands.attachSurface(
            componentIndexType,
            surface,
            width,
            height
        )
    }

    fun stopStream() {
        mediaCommands.stopStream()
    }

    fun detachSurface(surface: Surface) {
        mediaCommands.detachSurface(surface)
    }

    fun pauseStream() {
        mediaCommands.pauseStream()
    }

    fun resumeStream() {
        mediaCommands.resumeStream()
    }


    companion object {
        private val tag = VideoStreamRepository::class.simpleName
    }
}
