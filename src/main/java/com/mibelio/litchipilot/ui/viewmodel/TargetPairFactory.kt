/*
 * Pairs a location with the unit setting for TargetStateCollector.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.Location2

class TargetPairFactory {
    fun createTargetPair(a: Location2, b: Int): Pair<Location2, Int> =
        Pair(a, b)
}
