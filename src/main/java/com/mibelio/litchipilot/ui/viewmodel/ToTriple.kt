package com.mibelio.litchipilot.ui.viewmodel

import android.location.Location
import com.mibelio.litchipilot.data.defs.LCAppMode

// Joins the four latest values into one triple, pairing the app mode with the int value.
internal suspend fun toTriple(
    number: Double,
    location: Location?,
    appMode: LCAppMode,
    count: Int,
): Triple<Double, Location?, Pair<LCAppMode, Int>> = Triple(number, location, Pair(appMode, count))
