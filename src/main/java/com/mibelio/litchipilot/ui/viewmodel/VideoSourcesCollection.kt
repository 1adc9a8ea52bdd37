/*
 * Feeds the repository's stream source range to VideoSourcesCollector, suspending while
 * collecting.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun videoSourcesCollection(vm: MultiVideoChannelVM) {
    vm.cameraRepository.streamSourceRange.collect(VideoSourcesCollector(vm))
}
