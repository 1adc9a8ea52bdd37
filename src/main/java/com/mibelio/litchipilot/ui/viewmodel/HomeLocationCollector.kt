/*
 * Logs each home-point flag at debug level and mirrors it into the view model's error state.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * FlowCollector for home location updates.
 * 响应归航点状态变化并更新 isHomePointSetFlag 标志
 */
internal class HomeLocationCollector(
    private val viewModel: MainViewModel
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        onHomeLocationSet(value)
    }

    private suspend fun onHomeLocationSet(isHomeLocationSet: Boolean) {
        Log.d(MainViewModel.TAG, "isHomeLocationSet: $isHomeLocationSet")
        // The update retries its copy if the state changed underneath, so concurrent writes to
        // other errorState fields, such as statusWarning, are not lost.
        viewModel.errorState.update { it.copy(homePointIsSet = isHomeLocationSet) }
    }
}
