/*
 * Snapshot of the aircraft's measured position, location, altitude, averaged speed and course, and
 * state flags. copyCloningLocation builds a copy whose Location is a new object rather than
 * shared, and DeviceState is an alias.
 */
package geometry

import android.location.Location

data class LFCDeviceState(
    var measuredPos: Vector3 = Vector3(),
    var location: Location? = null,
    var relativeAltitude: Double = 0.0,
    var averageSpeed: Double = 0.0,
    var averageCourse: Double = 0.0,
    var isTurning: Boolean = false,
    var isTouchLoc: Boolean = false,
    var isLML: Boolean = false
) {

    /**
     * Location is not a parameter; it is always rebuilt with Android's Location copy constructor
     * or stays null. isLML is always reset to false, whatever this instance holds.
     */
    fun copyCloningLocation(
        measuredPos: Vector3 = this.measuredPos.copy(),
        relativeAltitude: Double = this.relativeAltitude,
        averageSpeed: Double = this.averageSpeed,
        averageCourse: Double = this.averageCourse,
        isTurning: Boolean = this.isTurning,
        isTouchLoc: Boolean = this.isTouchLoc,
    ): LFCDeviceState = LFCDeviceState(
        measuredPos = measuredPos,
        location = location?.let(::Location),
        relativeAltitude = relativeAltitude,
        averageSpeed = averageSpeed,
        averageCourse = averageCourse,
        isTurning = isTurning,
        isTouchLoc = isTouchLoc,
        isLML = false
    )
}

typealias DeviceState = LFCDeviceState
