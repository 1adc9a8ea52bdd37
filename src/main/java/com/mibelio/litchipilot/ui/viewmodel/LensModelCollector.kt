/*
 * Logs each wide camera lens model change at debug level. The object keeps no state and never
 * touches the view model.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.data.defs.LensModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector for lens model changes.
 * 响应镜头模型变化并记录日志
 */
internal object LensModelCollector : FlowCollector<LensModel> {

    override suspend fun emit(value: LensModel) {
        onLensModelChanged(value)
    }

    private suspend fun onLensModelChanged(model: LensModel) {
        Log.d(MainViewModel.TAG, "wideCameraLensModel just changed to $model")
    }
}
