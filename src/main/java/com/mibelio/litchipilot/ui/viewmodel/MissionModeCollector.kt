/*
 * Copies each emitted mission mode into the missionMode field of the model's errorState, leaving
 * every other field as it was; nothing is logged.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.MissionMode
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class MissionModeCollector(val model: MainViewModel) : FlowCollector<MissionMode> {
    override suspend fun emit(value: MissionMode) {
        model.errorState.apply {
            update {
                value.let { missionMode ->
                    it.copy(missionMode = missionMode)
                }
            }
        }
    }
}
