/*
 * Pairs a vector with an integer without changing either one.
 */
package com.mibelio.litchipilot.ui.viewmodel

import geometry.Vector3

class IndexedPairFactory {
    fun createIndexedPair(a: Vector3, b: Int): Pair<Vector3, Int> =
        Pair(a, b)
}
