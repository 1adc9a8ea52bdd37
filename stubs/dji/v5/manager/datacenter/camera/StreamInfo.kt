// Stand-in for the drone SDK's video stream description (dji.v5.manager.datacenter.camera.StreamInfo).
package dji.v5.manager.datacenter.camera

class StreamInfo(
    val mimeType: MimeType, val width: Int, val height: Int, val frameRate: Int,
    val presentationTimeMs: Long, val isKeyFrame: Boolean,
) {
    enum class MimeType { H264, H265 }
}
