/*
 * Collects cameraRepository.lensModel into the stateless LensModelCollector until that flow ends
 * or the coroutine is cancelled.
 */
package com.mibelio.litchipilot.ui.viewmodel

/**
 * 订阅广角镜头模型类型变化。
 * 从 CameraRepository.lensModel 持续收到变化时触发。
 */
internal class LensModelSubscription(
    private val viewModel: MainViewModel
) {

    suspend fun run() {
        viewModel.cameraRepository.lensModel.collect(LensModelCollector)
    }
}
