/*
 * Moves the drone's home point to the phone's position when the dynamic home option is on, and
 * copies the phone's position into the map state. LocationCollector reads the current home, drone
 * and smart return-to-home values from the flight controller repository and measures how far the
 * phone is from home. It writes a new home only when the phone fix is accurate, at least 5 m from
 * home, and the drone position is valid. MapLocationCollector keeps no state and copies only valid
 * fixes.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.location.Location
import android.util.Log
import com.mibelio.litchipilot.data.defs.Location2
import com.mibelio.litchipilot.util.MathUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class LocationCollector(
    private val model: MainViewModel,
) : FlowCollector<Pair<Boolean, Location?>> {
    suspend fun onLocation(pair: Pair<Boolean, Location?>) {
        val isAutoSet = pair.first
        val mobileLocation = pair.second
        // When the option is off, the location is ignored entirely and home is left as it is.
        if (!isAutoSet) return
        val currentHomeLocation = model.flightControllerRepository.homeLocation.value
        val currentDroneLocation = model.flightControllerRepository.droneLocation.value
        val maxRTHRadius = model.flightControllerRepository.smartRthInfo.value.maxRadiusCanFlyAndGoHome
        // -1.0 marks "not measured". It stays so when the fix is missing or invalid, has accuracy
        // outside (0, 20] m, or the home location is invalid, so the 5 m test below fails.
        var distanceHomeToMobile = -1.0
        if (mobileLocation != null && MathUtils.isValidLocation(mobileLocation)) {
            if (mobileLocation.accuracy > 0 && mobileLocation.accuracy <= 20) {
                if (MathUtils.isValidLocation(currentHomeLocation)) {
                    distanceHomeToMobile = MathUtils.distanceMeters(
                        mobileLocation.latitude,
                        mobileLocation.longitude,
                        currentHomeLocation.latitude,
                        currentHomeLocation.longitude
                    ).toDouble()
                }
            }
        }
        // Move home to the mobile's position once it is at least 5 m away from the current home
        if (distanceHomeToMobile >= 5.0) {
            var distanceDroneToMobile = -1.0
            if (MathUtils.isValidLocation(currentDroneLocation)) {
                // The !! holds because distanceHomeToMobile can only reach 5 m when mobileLocation
                // was non-null above.
                distanceDroneToMobile = MathUtils.distanceMeters(
                    mobileLocation!!.latitude,
                    mobileLocation.longitude,
                    currentDroneLocation.latitude,
                    currentDroneLocation.longitude
                ).toDouble()
            }
            Log.d(
                MainViewModel.TAG,
                "distanceHomeToMobile: $distanceHomeToMobile, distanceDroneToMobile: $distanceDroneToMobile, maxRTHRadius: $maxRTHRadius"
            )
            // A drone position that fails validation leaves this at -1.0, and home stays
            // unchanged.
            if (distanceDroneToMobile >= 0.0) {
                model.flightControllerRepository.setHomeLocation(
                    Location2(mobileLocation!!.latitude, mobileLocation.longitude)
                )
            }
        }
    }

    override suspend fun emit(value: Pair<Boolean, Location?>) {
        onLocation(value)
    }
}

internal class MapLocationCollector(private val viewModel: MapViewModel) : FlowCollector<Location?> {
    override suspend fun emit(value: Location?) {
        // A null or invalid fix clears mobileDeviceLocation rather than keeping the previous
        // value.
        viewModel.mapStateFlow.update { currentState ->
            currentState.copy(
                mobileDeviceLocation = value
                    ?.takeIf { MathUtils.isValidLocation(it) }
                    ?.let { Location2(it.latitude, it.longitude) }
            )
        }
    }
}
