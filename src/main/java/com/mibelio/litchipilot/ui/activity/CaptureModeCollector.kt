package com.mibelio.litchipilot.ui.activity

import android.util.Log
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.CaptureModeAdapter
import adapters.CaptureModeParamAdapter
import com.mibelio.litchipilot.ui.viewmodel.CaptureModeUIState
import kotlinx.coroutines.flow.FlowCollector

internal class CaptureModeCollector(
    private val activity: MainActivity,
) : FlowCollector<CaptureModeUIState> {

    override suspend fun emit(value: CaptureModeUIState) {
        renderCaptureModes(value)
    }

    private fun MainActivity.scrollPrimaryToPosition(collect: CaptureModeUIState) {
        val position = collect.readSubMode().toInt()
        val layoutManager: LinearLayoutManager =
            binding.firstList.layoutManager as LinearLayoutManager
        layoutManager.scrollToPosition(position)
    }

    private fun MainActivity.scrollSecondaryToPosition(collect: CaptureModeUIState) {
        val position = collect.readSubModeParam().toInt()
        val layoutManager = binding.itemList.layoutManager as LinearLayoutManager
        layoutManager.scrollToPosition(position)
    }

    private suspend fun renderCaptureModes(collect: CaptureModeUIState) {
        Log.d("MainActivity", "collect=$collect")
        // Called on every emission while shown, not just when the UI first appears.
        if (collect.isShowUIState()) {
            activity.multiVideoChannelVM.onCaptureModeShown()
        }
        activity.binding.bottomLayout.isVisible = collect.isShowUIState()
        // Main mode 0 checks sixthButton; any other value checks seventhButton.
        activity.binding.toggleGroup.checkButtonSilently(
            if (collect.readMainMode().toInt() == 0) {
                activity.binding.sixthButton.id
            } else {
                activity.binding.seventhButton.id
            }
        )
        // With one sub-mode or fewer both lists stay hidden; the parameter list also needs more
        // than one parameter.
        val isMultiCaptureActive = collect.readSubModes().size > 1
        activity.binding.firstList.isVisible = collect.isShowUIState() && isMultiCaptureActive

        (activity.binding.firstList.adapter as CaptureModeAdapter).submitList(collect.readSubModes())
        // The sub-mode index is both the selection key and the scroll position, so it must match
        // adapter positions.
        activity.captureModePrimarySelectionTracker.select(collect.readSubMode().toLong())
        // The scroll waits 50 ms so the list has taken the submitted items before moving to the
        // position.
        activity.binding.firstList.postDelayed({
            activity.scrollPrimaryToPosition(collect)
        }, 50)

        activity.binding.itemList.isVisible =
            collect.isShowUIState() &&
                    isMultiCaptureActive &&
                    collect.readSubModeParams().size > 1
        (activity.binding.itemList.adapter as CaptureModeParamAdapter)
            .submitList(collect.readSubModeParams())
        activity.captureModeSecondarySelectionTracker.select(collect.readSubModeParam().toLong())
        activity.binding.itemList.postDelayed({
            activity.scrollSecondaryToPosition(collect)
        }, 50)
    }
}
