/*
 * Rebuilds the view model's point list on every emission, null included, and ignores the value
 * itself.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class StateCollector(private val viewModel: MapViewModel) : FlowCollector<SelectedPointState?> {
    override suspend fun emit(value: SelectedPointState?) = viewModel.rebuildPointList()
}
