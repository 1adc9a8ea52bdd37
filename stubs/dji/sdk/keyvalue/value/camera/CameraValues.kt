// Stand-in for the drone SDK's camera value types (dji.sdk.keyvalue.value.camera), with the
// members the app reads.
package dji.sdk.keyvalue.value.camera

data class CameraExposureSettings(
    val iso: Int, val exposureCompensation: CameraExposureCompensation?,
    val aperture: CameraAperture?, val shutterSpeed: CameraShutterSpeed?,
)

/** Focal lengths in tenths of a millimetre. */
data class CameraOpticalZoomSpec(val minFocalLength: Int, val maxFocalLength: Int, val focalLengthStep: Int)

data class CameraStorageInfo(
    private val type: CameraStorageLocation, private val state: SDCardLoadState, private val capacity: Int,
    private val leftCapacity: Int, private val photoCount: Int, private val videoDuration: Int,
) {
    fun getStorageType() = type
    fun getStorageState() = state
    fun getStorageCapacity() = capacity
    fun getStorageLeftCapacity() = leftCapacity
    fun getAvailablePhotoCount() = photoCount
    fun getAvailableVideoDuration() = videoDuration
}

data class CameraStorageInfos(private val current: CameraStorageLocation?, private val infos: List<CameraStorageInfo?>?) {
    fun getCurrentStorageType() = current
    fun getCameraStorageInfoList() = infos
}

data class CameraWhiteBalanceInfo(val whiteBalanceMode: CameraWhiteBalanceMode, val colorTemperature: Int)

data class DigitalZoomStrideMsg(val value: Int)

data class OpticalZoomFocalLengthParam(
    val zoomType: ZoomType, val zoomSpeed: ZoomSpeed, val focalLength: Int, val continuous: Boolean, val step: Int,
)

/**
 * A count with no entry finds COUNT_3 in this stub, unlike the drone SDK, whose enum has an
 * UNKNOWN entry that find gives then.
 */
enum class PhotoAEBPhotoCount(private val count: Int) {
    COUNT_3(3), COUNT_5(5), COUNT_7(7);

    fun value() = count

    companion object {
        @JvmStatic
        fun find(count: Int) = entries.firstOrNull { it.count == count } ?: COUNT_3
    }
}

data class PhotoAEBSettings(val count: PhotoAEBPhotoCount, val offset: PhotoAEBExposureOffset)

/**
 * Here too an unmatched count finds COUNT_3, where the drone SDK gives UNKNOWN.
 */
enum class PhotoBurstCount(private val count: Int) {
    COUNT_2(2), COUNT_3(3), COUNT_5(5), COUNT_7(7), COUNT_10(10);

    fun value() = count

    companion object {
        @JvmStatic
        fun find(count: Int) = entries.firstOrNull { it.count == count } ?: COUNT_3
    }
}

enum class PhotoFileFormat(private val format: Int) {
    RAW(0), JPEG(1), RAW_JPEG(2), UNKNOWN(65535);

    companion object {
        @JvmStatic
        fun find(format: Int) = entries.firstOrNull { it.format == format } ?: UNKNOWN
    }
}

/** [count] 255 shoots until stopped; [interval] in seconds. */
data class PhotoIntervalShootSettings(val count: Int, val interval: Double)

class ZoomRatiosRange(val isContinuous: Boolean, val gears: IntArray)
