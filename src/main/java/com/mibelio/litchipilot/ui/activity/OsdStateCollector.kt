/*
 * Renders each OSDUIState that collectOsdState feeds from the view model's mission state into the
 * info group. Readout texts are copied as given, the vertical speed gets an arrow prefix, and the
 * flight mode text also gets a background colour.
 */
package com.mibelio.litchipilot.ui.activity

import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.ui.viewmodel.OSDUIState
import kotlinx.coroutines.flow.FlowCollector

internal class OsdStateCollector(
    private val activity: MainActivity,
) : FlowCollector<OSDUIState> {

    /**
     * Each emission is rendered at once with no comparison to the last one, so an unchanged state
     * rewrites the same texts.
     */
    override suspend fun emit(value: OSDUIState) {
        renderOsd(value)
    }

    private fun renderOsd(state: OSDUIState) {
        val binding = activity.binding
        binding.altitudeText.text = state.altitudeTxt
        binding.distanceText.text = state.distanceTxt
        binding.speedText.text = state.speedTxt
        // vpseedDir 1 climbs, -1 descends, 0 holds the height.
        binding.vspeedText.text = (if (state.vpseedDir > 0) "↑" else if (state.vpseedDir < 0) "↓" else "") + state.vspeedTxt
        binding.droneYawText.text = state.droneYawTxt
        binding.gimbalPitchText.text = state.gimbalPitchTxt
        binding.flightModeText.text = state.flightModeTxt
        // flightModeColor is a colour resource, the screen's background unless a mode sets another.
        binding.flightModeText.setBackgroundColor(activity.getColor(state.flightModeColor))
        // These three go through string resources that take the raw value as their one format
        // argument.
        binding.batteryText.text = activity.getString(R.string.osd_battery, state.batteryPct)
        binding.satellitesText.text = activity.getString(R.string.osd_satellites, state.satelliteCount)
        binding.linkBarsText.text = activity.getString(R.string.osd_link_bars, state.airlinkBarCount)
    }
}
