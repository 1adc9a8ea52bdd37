/*
 * Sends each connection state to DroneConnectionCollector, suspending until the flow completes or
 * is cancelled.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun MultiVideoChannelVM.collectDroneConnection() {
    fcRepository.isConnected
        .collect(DroneConnectionCollector(this))
}
