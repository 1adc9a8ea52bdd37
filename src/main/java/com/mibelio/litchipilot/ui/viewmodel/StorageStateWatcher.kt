/*
 * Feeds the collector triples of storage info, the SD-card-full flag and the connection state,
 * with the connection state serving as its prompt flag.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.combine

internal suspend fun MainViewModel.watchStorageState() {
    combine(
        cameraRepository.storageInfos,
        cameraRepository.sdCardFull,
        cameraRepository.connected,
    ) { snapshot, present, check -> Triple(snapshot, present, check) }
        .collect(SdCardStateCollector(this))
}
