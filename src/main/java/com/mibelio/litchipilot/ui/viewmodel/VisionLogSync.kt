/*
 * Logs every vision positioning flag until collection is cancelled or the flow ends.
 */
package com.mibelio.litchipilot.ui.viewmodel

class VisionLogSync(
    private val viewModel: MainViewModel
) {
    suspend fun run() {
        viewModel.flightControllerRepository.visionPositioningEnabled.collect(VisionLogCollector.sharedInstance)
    }
}
