/*
 * Collects airlink signal quality into bar counts. For example, 70 becomes 4, because 70 / 20 =
 * 3.5 and rint rounds that to 4.
 */
package com.mibelio.litchipilot.ui.viewmodel

internal suspend fun observeProgress(model: MainViewModel) {
    val al = model.airlinkRepository
    al.signalQuality.collect(ProgressCollector(model))
}
