/*
 * Turns each ExposureSettings emission into display strings for ISO, shutter speed, aperture and
 * EV in the view model's UI state. Which source EV comes from depends on the repository's camera
 * type and exposure mode, read when the update runs.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.ExposureSettings
import com.mibelio.litchipilot.data.defs.LCCameraExposureMode
import com.mibelio.litchipilot.data.defs.LCCameraType
import com.mibelio.litchipilot.data.defs.displayName
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Kollektor für ExposureSettings-Updates.
 */
class ExposureStateCollector(
    private val vm: MultiVideoChannelVM,
) : FlowCollector<ExposureSettings> {

    override suspend fun emit(value: ExposureSettings) {
        applyExposure(value)
    }

    private suspend fun applyExposure(exposure: ExposureSettings) {
        // update may rerun this lambda if another writer changes the state at the same time, so
        // the repository values are read again on each attempt.
        vm.uiStateFlow.update { current ->
            current.copy(
                isoStr = exposure.iso.toString(),
                shutterSpeedStr = exposure.shutterSpeed.displayName,
                apertureStr = exposure.aperture.displayName,
                // Mini3 im PROGRAM-Modus: EV aus der eingestellten Belichtungskorrektur
                evStr = if (vm.cameraRepository.cameraType.value == LCCameraType.Mini3 &&
                    vm.cameraRepository.exposureMode.value == LCCameraExposureMode.PROGRAM) {
                    val compensation = vm.cameraRepository.exposureCompensation.value
                    compensation.displayName
                } else {
                    // Any other case, such as Mini3 outside PROGRAM or any other camera type, uses
                    // the compensation carried in the emitted settings.
                    exposure.exposureCompensation.displayName
                }
            )
        }
    }
}
