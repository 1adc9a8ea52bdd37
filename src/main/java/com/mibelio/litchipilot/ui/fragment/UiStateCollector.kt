/*
 * Turns each FlightInfoUiState emitted by the view model into view updates on
 * FlightSettingsFragment's binding. Every emission rewrites the screen from scratch: a fixed set
 * of rows is hidden, the engine and signal-loss rows are shown or hidden by whether their values
 * are null, numeric option values become labels by indexing resource string arrays, and speeds and
 * distances are formatted with the user's unit preference. Views are touched directly, so the flow
 * must be collected on the main thread, as the fragment's lifecycleScope does.
 */
package com.mibelio.litchipilot.ui.fragment

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.View
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.flightcontroller.components.LFCPhotoIntervalMode
import com.mibelio.litchipilot.ui.viewmodel.FlightInfoUiState
import com.mibelio.litchipilot.util.UnitFormatter
import com.google.android.material.color.MaterialColors
import kotlinx.coroutines.flow.FlowCollector

internal class UiStateCollector(private val fragment: FlightSettingsFragment): FlowCollector<FlightInfoUiState> {

    /**
     * No state is kept between emissions; each value alone decides what the views show.
     */
    override suspend fun emit(value: FlightInfoUiState) {
        updateViews(value)
    }

    @SuppressLint("ResourceAsColor", "SetTextI18n")
    private suspend fun updateViews(uiState: FlightInfoUiState) {

        // These rows are always kept hidden on this screen
        fragment.binding.lensRow.visibility = View.GONE
        fragment.binding.cruisingSpeedView.visibility = View.GONE
        fragment.binding.distanceRow.visibility = View.GONE
        fragment.binding.headingModeView.visibility = View.GONE
        fragment.binding.droneRow.visibility = View.GONE
        fragment.binding.captureIntervalView.visibility = View.GONE

        // A null engine hides both the row and its value view, and a non-null one shows both
        // again, so successive states can toggle the row.
        uiState.flightEngine?.let {
            fragment.binding.engineRow.visibility = View.VISIBLE
            fragment.binding.engineView.visibility = View.VISIBLE
            // value selects an entry of the string array, so the array must list options in
            // value order. An index outside the array throws. A trailing "*" marks a value that
            // has been overridden.
            fragment.binding.engineView.text = fragment.resources.getStringArray(R.array.available_flight_engine_options)[it.value] +
                    (if (uiState.flightEngineOverriden) "*" else "")
            // MaterialColors resolves the theme attribute against this view: colorPrimary when the
            // value is overridden, colorOnSecondaryContainer otherwise.
            fragment.binding.engineView.setTextColor(
                ColorStateList.valueOf(MaterialColors.getColor(fragment.binding.engineView,
                                                               if (uiState.flightEngineOverriden) com.google.android.material.R.attr.colorPrimary else com.google.android.material.R.attr.colorOnSecondaryContainer)))
        } ?: run {
            fragment.binding.engineRow.visibility = View.GONE
            fragment.binding.engineView.visibility = View.GONE
        }

        // Same show, hide, star and colour rules as the engine row, driven by the signal-loss
        // value and its own override flag.
        uiState.onboardSignalLossBehavior?.let {
            fragment.binding.signalLossRow.visibility = View.VISIBLE
            fragment.binding.signalLossView.visibility = View.VISIBLE
            fragment.binding.signalLossView.text = fragment.resources.getStringArray(R.array.available_signal_loss_behaviour_options)[it.value] +
                    (if (uiState.onboardSignalLossBehaviorOverridden) "*" else "")
            fragment.binding.signalLossView.setTextColor(
                ColorStateList.valueOf(MaterialColors.getColor(fragment.binding.signalLossView,
                                                               if (uiState.onboardSignalLossBehaviorOverridden) com.google.android.material.R.attr.colorPrimary else com.google.android.material.R.attr.colorOnSecondaryContainer)))
        } ?: run {
            fragment.binding.signalLossRow.visibility = View.GONE
            fragment.binding.signalLossView.visibility = View.GONE
        }

        // Text is still filled in for views hidden above, so making one visible would show the
        // current value.
        fragment.binding.cruisingSpeedView.text = UnitFormatter.formatSpeed(uiState.unitPref, uiState.cruisingSpeed)
        fragment.binding.maxSpeedView.text = UnitFormatter.formatSpeed(uiState.unitPref, uiState.maxFlightSpeed)
        // The same rule holds here: each value must stay within its string array.
        fragment.binding.pathModeView.text = fragment.resources.getStringArray(R.array.available_path_mode_options)[uiState.pathMode.value]
        fragment.binding.headingModeView.text = fragment.resources.getStringArray(R.array.available_heading_mode_options)[uiState.headingMode.value]
        fragment.binding.finishActionView.text = fragment.resources.getStringArray(R.array.available_finish_action)[uiState.finishAction.value]
        // A value of zero or below shows the no_capture string. In Distance mode the value goes
        // through formatDistance; in any other mode it is printed as seconds with one decimal, so
        // 3.0 becomes "3.0s" under the default locale's decimal separator.
        fragment.binding.captureIntervalView.text = if (uiState.captureIntervalVal > 0)
            if (uiState.captureIntervalMode == LFCPhotoIntervalMode.Distance) UnitFormatter.formatDistance(uiState.unitPref, uiState.captureIntervalVal) else "%.1fs".format(uiState.captureIntervalVal)
        else
            fragment.getString(R.string.no_capture)
    }

}
