package com.mibelio.litchipilot.ui.viewmodel

import android.location.Location
import com.mibelio.litchipilot.data.defs.Location2
import com.mibelio.litchipilot.util.MathUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * A null or invalid fix sets mobileDeviceLocation to null, so a stale position is dropped rather
 * than kept.
 */
internal class LocationCollector(private val viewModel: MapViewModel) : FlowCollector<Location?> {
    override suspend fun emit(value: Location?) {
        viewModel.mapMutableFlow.update { currentState ->
            currentState.copy(
                mobileDeviceLocation = value
                    ?.takeIf { MathUtils.isValidLocation(it) }
                    ?.let { Location2(it.latitude, it.longitude) }
            )
        }
    }
}
