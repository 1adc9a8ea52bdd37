/*
 * Bundles the three combined values, unchanged, for DistanceFlagCollector to read.
 */
package com.mibelio.litchipilot.ui.viewmodel

class DistanceFlagTripleFactory {
    fun createTriple(a: Boolean, b: Double, c: Int): Triple<Boolean, Double, Int> =
        Triple(a, b, c)
}
