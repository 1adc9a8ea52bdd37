package com.mibelio.litchipilot.data

import com.mibelio.litchipilot.data.defs.LCParseFlight

internal suspend fun FlightsRepository.importFile(
    name: String,
    data: ByteArray,
    completion: ((Int) -> Unit)?
) {
    val flight = LCParseFlight.newFlight(name)
    this.saveFlightData(flight, data)
    // The callback always receives 0, and only after the save has returned. It is never called if
    // saveFlightData throws.
    completion?.invoke(0)
}
