/*
 * Holds one immutable snapshot of the map screen: the phone, drone and home locations (null until
 * known), the drone and phone compass headings, map type and mode, and three flags. Being a data
 * class, a change means building a new instance with copy, and two snapshots with the same values
 * compare equal.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.Location2
import com.mibelio.litchipilot.data.defs.LCMapType

/**
 * Defaults give the state before any data arrives: no locations, zero headings, the Satellite map,
 * Follow mode and initMapZoom true.
 */
data class MapUiState(
    val mobileDeviceLocation: Location2? = null,
    val droneLocation: Location2? = null,
    val homeLocation: Location2? = null,
    val droneCompassHeading: Double = 0.0,
    val mapType: LCMapType = LCMapType.Satellite,
    val mapMode: LCMapMode = LCMapMode.Follow,
    val resetMapBearing: Boolean = false,
    val isMissionLoading: Boolean = false,
    val initMapZoom: Boolean = true,
    val mobileCompassHeading: Double = 0.0,
){
    /**
     * Each read function returns its property as it is, with no side effects.
     */
    fun readMapMode() = mapMode
    fun readMobileCompassHeading() = mobileCompassHeading
    fun readMissionLoading() = isMissionLoading
    fun readResetMapBearing() = resetMapBearing
    fun readInitMapZoom() = initMapZoom
    fun readMapType() = mapType
    fun readMobileDeviceLocation() = mobileDeviceLocation
    fun readHomeLocation() = homeLocation
    fun readDroneLocation() = droneLocation
    fun readDroneCompassHeading() = droneCompassHeading

    /**
     * Replaces the generated toString and lists all ten properties in declaration order, with the
     * prefix spelled "MapUIState", so search logs for that spelling.
     */
    override fun toString(): String {
        return  "MapUIState(mobileDeviceLocation=$mobileDeviceLocation" +
                ", droneLocation=$droneLocation" +
                ", homeLocation=$homeLocation" +
                ", droneCompassHeading=$droneCompassHeading" +
                ", mapType=$mapType" +
                ", mapMode=$mapMode" +
                ", resetMapBearing=$resetMapBearing" +
                ", isMissionLoading=$isMissionLoading" +
                ", initMapZoom=$initMapZoom" +
                ", mobileCompassHeading=$mobileCompassHeading)"
    }
}
