/*
 * Merges the app-mode and video fullscreen flows through appModeTransform and hands each result to
 * appModeCollector.
 */
package com.mibelio.litchipilot.ui.activity

import kotlinx.coroutines.flow.combine

internal suspend fun MainActivity.collectAppModeState() {
    combine(
        mainViewModel.appModeStateFlow(),
        multiVideoChannelVM.fullscreenStateFlow(),
        appModeTransform(),
    ).collect(appModeCollector())
}
