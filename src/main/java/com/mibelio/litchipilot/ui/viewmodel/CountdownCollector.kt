/*
 * Writes each countdown value from the camera into modeState.intervalCountdown, clamping it so
 * that the state never holds a negative count.
 */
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

        /**
         * For example, -3 is stored as 0 and 12 is stored as 12, and update retries the copy if
         * modeState changes at the same time.
         */
        private suspend fun updateCountdown(countdownSec: Int) {
            // Seconds left before the next interval photo; zero or negative means none.
            viewModel.modeState.update { s ->
                s.copy(
                    intervalCountdown = countdownSec.coerceAtLeast(0)
                )
            }
        }
    }
