package com.mibelio.litchipilot.flightcontroller

import kotlinx.coroutines.flow.FlowCollector

/** No-op collector for ignored boolean flag events. */
internal object NoOpBooleanCollector : FlowCollector<Boolean> {
    /**
     * Each value is received and discarded, and no state is changed.
     */
    override suspend fun emit(value: Boolean) {
        // Intentionally empty — the event is ignored.
    }
}
