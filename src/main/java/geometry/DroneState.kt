/*
 * Holds one mutable snapshot of drone telemetry and remote-controller input, with a default for
 * every property so a blank state can be built and filled in field by field. The generated copy()
 * would share the nested Vector3, Location2, RcJoystickData and Attitude2 objects between both
 * states. deepCopy avoids that by calling copy() on each of them by default, while numbers, flags
 * and enum values pass through unchanged.
 */
package geometry

import com.mibelio.litchipilot.data.defs.Attitude2
import com.mibelio.litchipilot.data.defs.Location2
import com.mibelio.litchipilot.flightcontroller.defs.LCRemoteControllerFlightMode
import com.mibelio.litchipilot.flightcontroller.defs.LFCFlightMode
import com.mibelio.litchipilot.flightcontroller.defs.LFCGPSSignalLevel

/**
 * equals and hashCode come from all sixteen constructor properties, and since each is a var they
 * reflect whatever the values are at call time. In deepCopy the two location parameters are named
 * droneLoc and homeLoc rather than after their properties, so named arguments must use those
 * shorter names.
 */
@Suppress("MemberVisibilityCanBePrivate", "unused")
data class DroneState(
    var updateTime: Double = 0.0,
    var droneCoordUpdateTime: Double = 0.0,
    var measuredPos: Vector3 = Vector3(),
    var measuredVel: Vector3 = Vector3(),
    var measuredYaw: Double = 0.0,
    var isFlying: Boolean = false,
    var flightMode: LFCFlightMode = LFCFlightMode.Unknown,
    var gpsSignalLevel: LFCGPSSignalLevel = LFCGPSSignalLevel.NoSignal,
    var droneLocation: Location2 = Location2(),
    var homeLocation: Location2 = Location2(),
    var rcJoystickData: RcJoystickData = RcJoystickData(),
    var rcLeftWheel: Int = 0,
    var rcModeSwitch: LCRemoteControllerFlightMode = LCRemoteControllerFlightMode.Unknown,
    var gimbalState: Attitude2 = Attitude2(),
    var altitude: Double = 0.0,
    var satelliteCount: Int = 0
) {
    // Like copy(), but the mutable nested values are copied too unless given.
    fun deepCopy(
        updateTime: Double = this.updateTime,
        droneCoordUpdateTime: Double = this.droneCoordUpdateTime,
        measuredPos: Vector3 = this.measuredPos.copy(),
        measuredVel: Vector3 = this.measuredVel.copy(),
        measuredYaw: Double = this.measuredYaw,
        isFlying: Boolean = this.isFlying,
        flightMode: LFCFlightMode = this.flightMode,
        gpsSignalLevel: LFCGPSSignalLevel = this.gpsSignalLevel,
        droneLoc: Location2 = this.droneLocation.copy(),
        homeLoc: Location2 = this.homeLocation.copy(),
        rcJoystickData: RcJoystickData = this.rcJoystickData.copy(),
        rcLeftWheel: Int = this.rcLeftWheel,
        rcModeSwitch: LCRemoteControllerFlightMode = this.rcModeSwitch,
        gimbalState: Attitude2 = this.gimbalState.copy(),
        altitude: Double = this.altitude,
        satelliteCount: Int = this.satelliteCount
    ): DroneState = DroneState(
        updateTime, droneCoordUpdateTime, measuredPos, measuredVel, measuredYaw, isFlying, flightMode,
        gpsSignalLevel, droneLoc, homeLoc, rcJoystickData, rcLeftWheel, rcModeSwitch, gimbalState, altitude, satelliteCount
    )
}
