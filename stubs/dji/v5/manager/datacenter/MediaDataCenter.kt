// Stand-in for the drone SDK's media data center (dji.v5.manager.datacenter.MediaDataCenter). Its
// camera-stream manager keeps the app's listeners and surfaces and names the simulated aircraft's
// two cameras: the main camera (1280 x 720) and an FPV camera (960 x 720). While the aircraft is
// connected each streams a plain test picture, one solid colour of its stream's size: RGBA frames to
// the frame listeners ten times a second, and the same colour drawn on each surface put to it.
// Nothing is decoded; no stream data arrive.
package dji.v5.manager.datacenter

import android.graphics.Color
import android.view.Surface
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.manager.aircraft.simulator.SimulatedAircraft
import dji.v5.manager.interfaces.ICameraStreamManager
import dji.v5.manager.interfaces.ICameraStreamManager.*
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class MediaDataCenter private constructor() {
    val cameraStreamManager: ICameraStreamManager = StreamManager()

    private class StreamManager : ICameraStreamManager {
        private val cameraListeners = CopyOnWriteArrayList<AvailableCameraUpdatedListener>()
        private val frameListeners = ConcurrentHashMap<CameraFrameListener, Pair<ComponentIndexType, FrameFormat>>()
        private val streamListeners = ConcurrentHashMap<ReceiveStreamListener, ComponentIndexType>()
        private val surfaces = ConcurrentHashMap<Surface, ComponentIndexType>()
        private val pictures = CAMERAS.mapValues { (_, size) -> ByteArray(size.first * size.second * 4) { i -> PICTURE_RGBA[i % 4] } }

        init {
            Executors.newSingleThreadScheduledExecutor { Thread(it, "simulated-camera-stream").apply { isDaemon = true } }
                .scheduleAtFixedRate(::sendFrames, 0, 100, TimeUnit.MILLISECONDS)
        }

        private fun sendFrames() {
            if (!SimulatedAircraft.isConnected()) return
            for ((listener, source) in frameListeners) {
                val size = CAMERAS[source.first] ?: continue
                val picture = pictures.getValue(source.first)
                listener.onFrame(picture, 0, picture.size, size.first, size.second, source.second)
            }
        }

        override fun addAvailableCameraUpdatedListener(listener: AvailableCameraUpdatedListener) {
            cameraListeners.add(listener)
            listener.onAvailableCameraUpdated(if (SimulatedAircraft.isConnected()) CAMERAS.keys.toList() else emptyList())
        }

        override fun removeAvailableCameraUpdatedListener(listener: AvailableCameraUpdatedListener) {
            cameraListeners.remove(listener)
        }

        override fun addFrameListener(index: ComponentIndexType, format: FrameFormat, listener: CameraFrameListener) {
            frameListeners[listener] = index to format
        }

        override fun removeFrameListener(listener: CameraFrameListener) {
            frameListeners.remove(listener)
        }

        override fun addReceiveStreamListener(index: ComponentIndexType, listener: ReceiveStreamListener) {
            streamListeners[listener] = index
        }

        override fun removeReceiveStreamListener(listener: ReceiveStreamListener) {
            streamListeners.remove(listener)
        }

        override fun putCameraStreamSurface(index: ComponentIndexType, surface: Surface, width: Int, height: Int, scaleType: ScaleType) {
            surfaces[surface] = index
            if (SimulatedAircraft.isConnected() && surface.isValid) {
                val canvas = surface.lockCanvas(null)
                canvas.drawColor(Color.argb(PICTURE_RGBA[3].toInt() and 0xff, PICTURE_RGBA[0].toInt() and 0xff,
                    PICTURE_RGBA[1].toInt() and 0xff, PICTURE_RGBA[2].toInt() and 0xff))
                surface.unlockCanvasAndPost(canvas)
            }
        }

        override fun removeCameraStreamSurface(surface: Surface) {
            surfaces.remove(surface)
        }
    }

    companion object {
        // The aircraft's cameras with their stream sizes (width, height).
        val CAMERAS = mapOf(ComponentIndexType.LEFT_OR_MAIN to (1280 to 720), ComponentIndexType.FPV to (960 to 720))
        // The test picture's colour, a mid grey-blue, as R, G, B, A bytes.
        private val PICTURE_RGBA = byteArrayOf(0x40, 0x60, 0x80.toByte(), 0xff.toByte())
        private val instance = MediaDataCenter()
        fun getInstance() = instance
    }
}
