/*
 * Creates a named flight, stores the bytes through the repository, then reports 0 to the optional
 * callback.
 */
package com.mibelio.litchipilot.data

import com.mibelio.litchipilot.data.defs.LCParseFlight

internal suspend fun importFileBlock(
    name: String,
    repo: FlightsRepository,
    data: ByteArray,
    completion: ((Int) -> Unit)?
) {
    val flight = LCParseFlight.create(name)
    repo.setFlightData(flight, data)
    completion?.invoke(0)
}
