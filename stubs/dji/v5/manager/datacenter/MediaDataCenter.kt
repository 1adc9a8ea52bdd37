// Stand-in for the drone SDK's media data center (dji.v5.manager.datacenter.MediaDataCenter). Its
// camera-stream manager keeps the app's listeners and surfaces and names the simulated aircraft's
// one camera; a simulated aircraft films nothing, so no frames or stream data arrive.
package dji.v5.manager.datacenter

import android.view.Surface
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.manager.aircraft.simulator.SimulatedAircraft
import dji.v5.manager.interfaces.ICameraStreamManager
import dji.v5.manager.interfaces.ICameraStreamManager.*
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class MediaDataCenter private constructor() {
    val cameraStreamManager: ICameraStreamManager = StreamManager()

    private class StreamManager : ICameraStreamManager {
        private val cameraListeners = CopyOnWriteArrayList<AvailableCameraUpdatedListener>()
        private val frameListeners = ConcurrentHashMap<CameraFrameListener, Pair<ComponentIndexType, FrameFormat>>()
        private val streamListeners = ConcurrentHashMap<ReceiveStreamListener, ComponentIndexType>()
        private val surfaces = ConcurrentHashMap<Surface, ComponentIndexType>()

        override fun addAvailableCameraUpdatedListener(listener: AvailableCameraUpdatedListener) {
            cameraListeners.add(listener)
            listener.onAvailableCameraUpdated(if (SimulatedAircraft.isConnected()) listOf(ComponentIndexType.LEFT_OR_MAIN) else emptyList())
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
        }

        override fun removeCameraStreamSurface(surface: Surface) {
            surfaces.remove(surface)
        }
    }

    companion object {
        private val instance = MediaDataCenter()
        fun getInstance() = instance
    }
}
