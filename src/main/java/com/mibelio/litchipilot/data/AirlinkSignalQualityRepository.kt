/*
 * Exposes the air link's signal quality as an application-wide StateFlow, shared from the data
 * source's flow in the application scope.
 */
package com.mibelio.litchipilot.data

import javax.inject.Inject
import javax.inject.Singleton
import app.di2.ApplicationScope
import com.mibelio.litchipilot.dronesdk.data.AirlinkSignalQualityDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

@Singleton
class AirlinkSignalQualityRepository @Inject constructor(
   airlinkSignalQualityDataSource: AirlinkSignalQualityDataSource,
    @ApplicationScope private val externalScope: CoroutineScope,
) {

    /**
     * Reads 0 until upstream first emits, stops collecting 5 seconds after the last subscriber
     * leaves, and keeps its last value meanwhile.
     */
    val signalQuality: StateFlow<Int> = airlinkSignalQualityDataSource
        .signalQualities
        .stateIn(externalScope, SharingStarted.WhileSubscribed(5_000L), 0)
}
