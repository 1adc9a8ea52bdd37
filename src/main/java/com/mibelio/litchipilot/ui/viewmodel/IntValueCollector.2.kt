/*
 * Receives int values and discards them, so collecting into it runs the upstream flow without
 * changing any state.
 */
package com.mibelio.litchipilot.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector for int values.
 * 接收整型值但不做任何处理
 */
internal object IntValueCollector : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        onIntValue(value)
    }

    private suspend fun onIntValue(value: Int) {
    }
}
