// Stand-in for the drone SDK's common value types (dji.sdk.keyvalue.value.common) that the app uses.
package dji.sdk.keyvalue.value.common

enum class ComponentIndexType(val value: Int) {
    LEFT_OR_MAIN(0), RIGHT(1), UP(2), FPV(7), UP_TYPE_C(5), AGGREGATION(6), UNKNOWN(65535)
}

enum class CameraLensType(val value: Int) { CAMERA_LENS_DEFAULT(0), CAMERA_LENS_THERMAL(2) }

data class DoublePoint2D(var x: Double, var y: Double)

class EmptyMsg

data class IntValueConfig(val min: Int, val max: Int, val defaultValue: Int)

data class LocationCoordinate2D(var latitude: Double, var longitude: Double)

data class LocationCoordinate3D(var latitude: Double, var longitude: Double, var altitude: Double)

/** Angles in degrees. */
data class Attitude(var pitch: Double, var roll: Double, var yaw: Double)

/** Metres a second: x north, y east, z down. */
data class Velocity3D(var x: Double, var y: Double, var z: Double)
