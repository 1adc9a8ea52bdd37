package com.mibelio.litchipilot.data

import android.annotation.SuppressLint
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class LocationRepository @Inject constructor(
    private val locationManager: LocationManager,
) {
    private val tag = "LocationRepository"

    private val updatingState = MutableStateFlow(false)
    val updatingFlow: StateFlow<Boolean> = updatingState.asStateFlow()


    private val lastLocation = MutableStateFlow<Location?>(null)
    val locationFlow: StateFlow<Location?> = lastLocation.asStateFlow()


    /**
     * GPS and network updates both arrive here. The two providers compete through isBetterLocation
     * for the single stored fix.
     */
    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            if (isBetterLocation(location)) {
                lastLocation.value = location
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
    }


    /**
     * This decides whether the new fix replaces lastLocation. Accuracy is in meters and time in
     * milliseconds. Example: the stored fix has 10 m accuracy and the new one has 25 m, arriving 5
     * s later. The delta is 15 m, which is within 20, so it is accepted only when both fixes come
     * from the same provider.
     */
    private fun isBetterLocation(newLocation: Location): Boolean {
        // With no stored fix, the first update is always accepted.
        val currentBestLocation = lastLocation.value ?: return true

        val timeDelta = newLocation.time - currentBestLocation.time
        val isNewer = timeDelta > 0
        val isSignificantlyNewer = timeDelta > 10000 // More than 10 seconds newer
        val isSignificantlyOlder = timeDelta < -10000 // More than 10 seconds older

        // More than 10 seconds newer, it's a better location
        if (isSignificantlyNewer) return true
        // More than 10 seconds older, it can't be better
        if (isSignificantlyOlder) return false

        val accuracyDelta = newLocation.accuracy - currentBestLocation.accuracy
        val isLessAccurate = accuracyDelta > 0
        val isMoreAccurate = accuracyDelta < 0
        val isSignificantlyLessAccurate = accuracyDelta > 20 // More than 20 meters less accurate

        val isFromSameProvider = providersMatch(newLocation.provider, currentBestLocation.provider)

        // Check if the new location is more accurate
        if (isMoreAccurate) return true
        // If new location is newer and not less accurate
        else if (isNewer && !isLessAccurate) return true
        // If new location is newer, not significantly less accurate, and from the same provider
        else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) return true

        return false
    }

    /**
     * Two null providers count as a match, but a null never matches a named provider.
     */
    private fun providersMatch(provider1: String?, provider2: String?): Boolean {
        return if (provider1 == null) {
            provider2 == null
        } else {
            provider1 == provider2
        }
    }

    /**
     * The caller must already hold location permission. Without it, requestLocationUpdates throws
     * SecurityException.
     */
    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        Log.d(tag, "startLocationUpdates")
        Log.d(tag, "providers: ${locationManager.allProviders}")
        // Each provider is requested only if the device lists it. This avoids requesting an absent
        // provider.
        if (locationManager.allProviders.contains(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                1000L, // Minimum time interval (ms)
                0f, // Minimum distance interval (meters)
                locationListener,
                Looper.getMainLooper()
            )
        }

        if (locationManager.allProviders.contains(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER,
                1000L, // Minimum time interval (ms)
                0f, // Minimum distance interval (meters)
                locationListener,
                Looper.getMainLooper()
            )
        }

        // This is set to true even when neither provider exists and no updates will arrive.
        updatingState.value = true
    }

    fun stopLocationUpdates() {
        locationManager.removeUpdates(locationListener)
        updatingState.value = false
        // Clearing the fix means the first update after a restart is accepted unconditionally. It
        // also stops a stale fix from being emitted.
        lastLocation.value = null
    }
}
