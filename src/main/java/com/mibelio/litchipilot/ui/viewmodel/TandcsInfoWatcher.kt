/*
 * Suspends while collecting the terms repository's flow, and passes every value to a
 * TandcsInfoCollector.
 */
package com.mibelio.litchipilot.ui.viewmodel

class TandcsInfoWatcher(private val model: MainViewModel) {
    suspend fun run() {
        model.termsRepository.terms.collect(TandcsInfoCollector(model))
    }
}
