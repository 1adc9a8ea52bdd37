/*
 * Renders each CaptureModeUIState onto the activity's bottom capture controls: emit hands the
 * state to renderCaptureModes, which sets panel visibility, checks one toggle button and fills two
 * lists. Each list's selection and scroll position come from the state's subMode and subModeParam
 * indices. Both lists follow the same order: submit the items, select the index, then scroll after
 * a delay. The second list can only be visible when the first one is.
 */
package com.mibelio.litchipilot.ui.activity

import android.util.Log
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.FlightItemAdapter
import adapters.TextItemAdapter
import com.mibelio.litchipilot.ui.viewmodel.CaptureModeUIState
import kotlinx.coroutines.flow.FlowCollector

internal class CaptureModeCollector(
    private val activity: MainActivity,
) : FlowCollector<CaptureModeUIState> {

    override suspend fun emit(value: CaptureModeUIState) {
        renderCaptureModes(value)
    }

    /**
     * Uses subMode as an adapter position, and the list must have a LinearLayoutManager or the
     * cast throws.
     */
    private fun MainActivity.scrollPrimaryToPosition(collect: CaptureModeUIState) {
        val position = collect.subMode.toInt()
        val layoutManager: LinearLayoutManager =
            binding.firstList.layoutManager as LinearLayoutManager
        layoutManager.scrollToPosition(position)
    }

    private fun MainActivity.scrollSecondaryToPosition(collect: CaptureModeUIState) {
        val position = collect.subModeParam.toInt()
        val layoutManager = binding.itemList.layoutManager as LinearLayoutManager
        layoutManager.scrollToPosition(position)
    }

    private suspend fun renderCaptureModes(collect: CaptureModeUIState) {
        Log.d("MainActivity", "collect=$collect")
        if (collect.showUI) {
            activity.multiVideoViewModel.closeExposurePicker()
        }
        activity.binding.bottomLayout.isVisible = collect.showUI
        activity.binding.toggleGroup.checkButtonSilently(
            if (collect.mainMode.toInt() == 0) {
                activity.binding.sixthButton.id
            } else {
                activity.binding.seventhButton.id
            }
        )
        // With a single sub-mode, for example a subModes list of size 1, the first list stays
        // hidden even while showUI is true.
        val isMultiCaptureActive = collect.subModes.size > 1
        activity.binding.firstList.isVisible = collect.showUI && isMultiCaptureActive

        (activity.binding.firstList.adapter as FlightItemAdapter).submitList(collect.subModes)
        activity.captureModePrimarySelectionTracker.select(collect.subMode.toLong())
        // The scroll is posted 50 ms later on the list's queue, so it runs after this render
        // returns and the submitted list has had time to apply.
        activity.binding.firstList.postDelayed({
            activity.scrollPrimaryToPosition(collect)
        }, 50)

        activity.binding.itemList.isVisible =
            collect.showUI &&
                    isMultiCaptureActive &&
                    collect.subModeParams.size > 1
        (activity.binding.itemList.adapter as TextItemAdapter)
            .submitList(collect.subModeParams)
        activity.captureModeSecondarySelectionTracker.select(collect.subModeParam.toLong())
        activity.binding.itemList.postDelayed({
            activity.scrollSecondaryToPosition(collect)
        }, 50)
    }
}
