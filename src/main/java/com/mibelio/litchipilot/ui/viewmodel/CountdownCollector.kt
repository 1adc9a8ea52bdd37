package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.util.UnitFormatter
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class CountdownCollector(
        private val viewModel: MainViewModel
    ) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            updateCountdown(value)
        }

        private suspend fun updateCountdown(countdownSec: Int) {
            // Zero or negative seconds set intervalCountdown to null; positive seconds are
            // formatted through UnitFormatter.
            viewModel._modeState.update { s ->
                s.copy(
                    intervalCountdown = if (countdownSec <= 0) null else UnitFormatter.formatMinutesSeconds(countdownSec)
                )
            }
        }
    }
