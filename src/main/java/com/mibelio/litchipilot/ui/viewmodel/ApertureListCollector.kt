package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCCameraAperture
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Kollektor für Aperture-Liste-Updates.
 */
class ApertureListCollector(
    private val vm: MultiVideoChannelVM,
) : FlowCollector<List<LCCameraAperture>?> {

    /**
     * Null is accepted and counts the same as an empty list.
     */
    override suspend fun emit(value: List<LCCameraAperture>?) {
        onApertureChanged(value)
    }

    /**
     * Example: null, an empty list or one entry give true; two or more entries give false.
     */
    private suspend fun onApertureChanged(list: List<LCCameraAperture>?) {
        vm.uiStateFlow.update { current ->
            // Feste Blende, wenn keine oder nur eine Blende zur Auswahl steht
            current.copy(camHasFixedAperture = list.isNullOrEmpty() || list.size == 1)
        }
    }
}
