/*
 * Packs limit, unit flag and enabled state into a Triple in the order that DistanceLimitCollector
 * reads them.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal fun combineDistanceLimitTriple(
    limit: Int,
    altFlag: Int,
    enabled: Boolean
): Triple<Int, Int, Boolean> = Triple(limit, altFlag, enabled)
