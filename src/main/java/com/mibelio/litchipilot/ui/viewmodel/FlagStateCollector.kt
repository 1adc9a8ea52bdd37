package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class FlagStateCollector(
    private val viewModel: MainViewModel,
) : FlowCollector<Boolean> {
    /**
     * Only isShootingInterval changes; every other field comes from the value read in the same
     * pass.
     */
    override suspend fun emit(value: Boolean) {
        val flow = viewModel.modeState
        var expected: CameraUIState
        // Retry until the state is swapped atomically for a copy carrying the new flag.
        do {
            // Re-read on each pass so a concurrent writer's changes are never overwritten.
            expected = flow.value
        } while (!flow.compareAndSet(expected, expected.copy(isShootingInterval = value)))
    }
}
