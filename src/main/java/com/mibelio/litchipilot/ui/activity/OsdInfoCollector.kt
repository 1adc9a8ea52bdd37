package com.mibelio.litchipilot.ui.activity

import androidx.core.view.isVisible
import com.mibelio.litchipilot.ui.viewmodel.OSDInfoUIState
import com.mibelio.litchipilot.util.UnitFormatter
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.FlowCollector

internal class OsdInfoCollector(
    private val activity: MainActivity,
) : FlowCollector<Pair<OSDInfoUIState, Double>> {

    override suspend fun emit(value: Pair<OSDInfoUIState, Double>) {
        renderProgress(value)
    }

    private fun renderProgress(value: Pair<OSDInfoUIState, Double>) {
        val (info, uploadPercent) = value
        val row = activity.binding.includedRow
        // An upload shows strictly between 0 and 100; 42.6 sets progress 43. Otherwise the row
        // shows while the view model shows the flight's info, with the flight's progress.
        val uploading = uploadPercent > 0 && uploadPercent < 100
        row.progressContainer.isVisible = uploading || info.showInfo
        row.progressBar.progress = (if (uploading) uploadPercent else info.flightProgressVal).roundToInt()
        // Follow mode's phone status; else the target waypoint and the time left (-1: unknown).
        row.progressLabel.text = info.followInfoStr.ifEmpty {
            listOf(info.wpInfo, if (info.remainingTimeVal < 0) "" else UnitFormatter.formatMinutesSeconds(info.remainingTimeVal.roundToInt()))
                .filter { it.isNotEmpty() }.joinToString("  ")
        }
    }
}
