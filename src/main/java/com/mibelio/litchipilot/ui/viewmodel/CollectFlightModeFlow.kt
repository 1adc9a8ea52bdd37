package com.mibelio.litchipilot.ui.viewmodel

// Флоу для изменения режима полета - обновляет информацию о текущем режиме
internal suspend fun MainViewModel.collectFlightModeFlow() {
    // This suspends for as long as flightModeFlow emits, with a new collector for each call.
    flightControllerRepository.flightMode.collect(FlightModeCollector(this))
}
