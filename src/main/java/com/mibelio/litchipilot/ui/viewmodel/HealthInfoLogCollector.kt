/*
 * Logs each emitted list of status warnings at debug level under the view model's tag and changes
 * nothing else.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.data.defs.StatusWarning
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector for health info updates with logging.
 * 订阅健康信息变化并记录日志
 */
internal object HealthInfoLogCollector : FlowCollector<List<StatusWarning>> {

    override suspend fun emit(value: List<StatusWarning>) {
        onHealthInfoUpdated(value)
    }

    /**
     * The object holds no state, so one instance can serve any number of collections.
     */
    private suspend fun onHealthInfoUpdated(warnings: List<StatusWarning>) {
        Log.d(MainViewModel.TAG, "healthinfo update: $warnings")
    }
}
