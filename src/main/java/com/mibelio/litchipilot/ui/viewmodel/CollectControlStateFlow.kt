package com.mibelio.litchipilot.ui.viewmodel

// Флоу для состояния пульта - обновляет поле isControllerConnected в panelState
internal suspend fun MainViewModel.collectControlStateFlow() {
    // This suspends while controlStateFlow emits. Cancel the caller to stop it.
    rcRepository.isConnected.collect(ControlStateCollector(this))
}
