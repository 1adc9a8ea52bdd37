/*
 * Sets the portrait-mode button's visibility and icon, and the zoom button's visibility and label,
 * from each CameraButtonsUIState. Both buttons hide while the capture-mode UI or the exposure
 * picker is shown.
 */
package com.mibelio.litchipilot.ui.activity

import androidx.core.view.isVisible
import com.mibelio.litchipilot.ui.viewmodel.CameraButtonsUIState
import com.google.android.material.button.MaterialButton
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector

internal class ZoomLabelCollector(
    private val activity: MainActivity,
) : FlowCollector<CameraButtonsUIState> {

    override suspend fun emit(value: CameraButtonsUIState) {
        renderZoomState(value)
    }

    private suspend fun renderZoomState(collect: CameraButtonsUIState) {
        activity.binding.secondButton.isVisible = collect.supportsPortraitMode
                && !collect.captureModeUIShown
                && !collect.exposurePickerIsShown
        // icon reflects whether portrait mode is on
        (activity.binding.secondButton as MaterialButton).setIconResource(
            if (collect.isInPortraitMode)
                2131230892
            else
                2131230891
        )
        // A zoom factor of 0 or below also hides the button.
        activity.binding.fifthButton.isVisible =
            collect.zoomFactor > 0.0 && !collect.captureModeUIShown && !collect.exposurePickerIsShown
        // Whole factors and factors above 10 drop the decimal, so 2.0 gives "2x" and 12.3 gives
        // "12x", while 2.5 gives "2.5x". Locale.US keeps the dot as the decimal separator.
        activity.binding.fifthButton.text = if (
            collect.zoomFactor % 1 == 0.0 || collect.zoomFactor > 10.0
        ) {
            String.format(Locale.US, "%.0fx", collect.zoomFactor)
        } else {
            String.format(Locale.US, "%.1fx", collect.zoomFactor)
        }
    }
}
