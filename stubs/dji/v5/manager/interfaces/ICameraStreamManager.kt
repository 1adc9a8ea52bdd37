// Stand-in for the drone SDK's camera-stream manager interface (dji.v5.manager.interfaces.ICameraStreamManager).
package dji.v5.manager.interfaces

import android.view.Surface
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.manager.datacenter.camera.StreamInfo

interface ICameraStreamManager {
    enum class FrameFormat { YUV420_888, YUV444_888, YUY2, NV21, RGBA_8888 }

    enum class ScaleType { CENTER_INSIDE }

    fun interface AvailableCameraUpdatedListener {
        fun onAvailableCameraUpdated(availableCameraList: List<ComponentIndexType>)
    }

    fun interface CameraFrameListener {
        fun onFrame(frameData: ByteArray, offset: Int, length: Int, width: Int, height: Int, format: FrameFormat)
    }

    fun interface ReceiveStreamListener {
        fun onReceiveStream(data: ByteArray, offset: Int, length: Int, info: StreamInfo)
    }

    fun addAvailableCameraUpdatedListener(listener: AvailableCameraUpdatedListener)
    fun removeAvailableCameraUpdatedListener(listener: AvailableCameraUpdatedListener)
    fun addFrameListener(index: ComponentIndexType, format: FrameFormat, listener: CameraFrameListener)
    fun removeFrameListener(listener: CameraFrameListener)
    fun addReceiveStreamListener(index: ComponentIndexType, listener: ReceiveStreamListener)
    fun removeReceiveStreamListener(listener: ReceiveStreamListener)
    fun putCameraStreamSurface(index: ComponentIndexType, surface: Surface, width: Int, height: Int, scaleType: ScaleType)
    fun removeCameraStreamSurface(surface: Surface)
}
