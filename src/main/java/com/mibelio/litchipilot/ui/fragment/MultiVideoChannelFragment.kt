/*
 * Shows the primary video channel and, over it, the camera controls: source and thermal toggles,
 * focus mode, exposure lock and mode, the white balance, ISO, shutter, aperture and EV buttons,
 * and a NumberPicker for exposure values. Each click is forwarded to MultiVideoChannelVM. Four
 * flows from that view model are collected while the view is STARTED and redraw the controls.
 * Picker changes are debounced on mainHandler before applyPickerValue is called. The binding
 * exists only between onCreateView and onDestroyView, so every view access must fall inside that
 * window.
 */
package com.mibelio.litchipilot.ui.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import binding.MultiVideoChannelBinding
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.data.defs.LCCameraExposureMode
import com.mibelio.litchipilot.data.defs.LCThermalDisplayMode
import com.mibelio.litchipilot.data.defs.LCVideoStreamSourceType
import com.mibelio.litchipilot.ui.viewmodel.MainViewModel
import com.mibelio.litchipilot.ui.viewmodel.MultiVideoChannelFullscreenState
import com.mibelio.litchipilot.ui.viewmodel.MultiVideoChannelUIState
import com.mibelio.litchipilot.ui.viewmodel.MultiVideoChannelVM
import com.mibelio.litchipilot.util.MathUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.color.MaterialColors
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlin.math.min

class MultiVideoChannelFragment : HandlerFragment() {

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance and its
     * state.
     */
    private val viewModel: MultiVideoChannelVM by activityViewModels()

    // MainActivity's own mainViewModel (the activity's view-model store)
    private val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Nulled in onDestroyView so the destroyed view hierarchy is not held after the fragment's
     * view is gone.
     */
    private var _binding: MultiVideoChannelBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView; the flow collectors are tied to
     * viewLifecycleOwner so they stay inside that window.
     */
    private val binding
        get() = _binding!!

    /**
     * Last value reported by the picker's change listener, held until the debounced apply in
     * queryPickerValue runs.
     */
    private var pickedValue = 0
    /**
     * Latest NumberPicker scroll state; queryPickerValue reads it both to choose the delay and to
     * decide, when the posted block runs, whether to apply.
     */
    private var stateAfterScroll = 0

    val primaryContainer: FragmentContainerView
        get() = binding.primaryVideoChannelFragmentContainer
    val isPrimaryVisible: Boolean
        get() = (binding.primaryVideoChannelFragmentContainer.getFragment<VideoChannelFragment>()).isVisible

    /**
     * A bias of 1 pushes the primary video to one side when the channel is visible; 0.5 centres it
     * otherwise. The view model is told too, and updateToggleViews hides the exposure controls
     * while the primary is an overlay.
     */
    fun layoutContent(isChannelVisible: Boolean) {
        val bias = if (isChannelVisible) 1f else 0.5f
        binding.primaryVideoChannelFragmentContainer.getFragment<VideoChannelFragment>().setHorizontalBias(bias)
        binding.primaryVideoChannelFragmentContainer.getFragment<VideoChannelFragment>().setVideoInFront(isChannelVisible)
        viewModel.setPrimaryShownAsOverlay(isChannelVisible)
    }

    private fun onSlotSwitchClick(v: View) {
        viewModel.nextCameraSlot()
    }

    private fun onLensClick(v: View) {
        viewModel.cycleStreamSource()
    }

    private fun onEvClick(v: View) {
        viewModel.openExposurePicker(3)
    }

    /**
     * The IDLE call to queryPickerValue comes before stateAfterScroll is set to IDLE, but the
     * posted check runs 100 ms later, after the assignment, so the final value is still applied.
     */
    private val onPickerScrollListener = NumberPicker.OnScrollListener { picker, scrollState ->
        if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
            queryPickerValue(true)
        }
        stateAfterScroll = scrollState
    }

    /**
     * Fires on every step of the wheel; each tick gives haptic feedback and restarts the debounce.
     */
    private val onPickerValueChangedListener = NumberPicker.OnValueChangeListener { picker, oldVal, newVal ->
        picker.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
        pickedValue = newVal
        queryPickerValue(false)
    }

    // Applies the picked value once the picker has stopped scrolling; delayed while it is still moving.
    private fun queryPickerValue(forceUpdate: Boolean) {
        // Cancels the previously posted apply, and anything else queued on this handler, so only
        // the most recent change is sent.
        mainHandler.removeCallbacksAndMessages(null)
        // Example: during a fling each change posts with 100 ms delay and, since the state is not
        // IDLE, applies nothing; when the fling ends the IDLE event posts again and applies
        // pickedValue. A tap step while already idle posts with delay 0 and applies at once.
        mainHandler.postDelayed({
            if (stateAfterScroll == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                viewModel.applyPickerValue(pickedValue)
            }
        }, if (forceUpdate || stateAfterScroll != NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) 100 else 0)
    }

    private fun onIrClick(v: View) {
        viewModel.toggleThermalDisplayMode()
    }

    private fun onFocusModeClick(v: View) {
        viewModel.cycleFocusMode()
    }

    private fun onLockClick(v: View) {
        viewModel.toggleAeLock()
    }

    private fun onAutoClick(v: View) {
        viewModel.cycleExposureMode()
    }

    private fun onWhiteBalanceClick(v: View) {
        viewModel.openExposurePicker(4)
    }

    private fun onIsoClick(v: View) {
        viewModel.openExposurePicker(0)
    }

    private fun onShutterClick(v: View) {
        viewModel.openExposurePicker(1)
    }

    private fun onApertureClick(v: View) {
        viewModel.openExposurePicker(2)
    }

    /**
     * Centres the picker horizontally under the anchor button, capped so its right edge stays 68
     * dp short of the layout's right edge.
     */
    private fun positionPicker(view: View) {
        var pickerWidth = 0
        // A width of 0 means the picker has not been laid out yet, e.g. the first time it is shown
        // after being GONE, so its natural width is measured instead.
        if (binding.cameraExposurePicker.width != 0) {
            pickerWidth = binding.cameraExposurePicker.width
        } else {
            binding.cameraExposurePicker.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            )
            pickerWidth = binding.cameraExposurePicker.measuredWidth
        }
        val containerRect = Rect()
        view.getDrawingRect(containerRect)
        // Converts the anchor's bounds into exposurePickerLayout coordinates; the anchor must be a
        // descendant of that layout.
        binding.exposurePickerLayout.offsetDescendantRectToMyCoords(view, containerRect)
        // Example: layout 1000 px wide, 68 dp = 136 px, picker 200 px gives maxX 664; an anchor at
        // left 800 with width 100 gives 800 + 50 - 100 = 750, so the margin becomes 664.
        val maxX = binding.exposurePickerLayout.width - MathUtils.dpToPx(resources, 68F) - pickerWidth
        val lp = binding.cameraExposurePicker.layoutParams as ViewGroup.MarginLayoutParams
        lp.marginStart = min(containerRect.left + view.width / 2 - pickerWidth / 2, maxX)
        binding.cameraExposurePicker.layoutParams = lp
    }

    /**
     * Redraws every control from the combined UI and fullscreen state; called on each emission of
     * either flow.
     */
    private fun updateToggleViews(uiState: MultiVideoChannelUIState, toggleState: MultiVideoChannelFullscreenState) {
        // Exposure controls show only when the primary feed is neither an overlay nor fullscreen.
        binding.exposurePickerLayout.visibility = if (!uiState.isPrimaryVideoFeedShownAsOverlay && !toggleState.isPrimaryVideoFeedShownFullScreen) View.VISIBLE else View.GONE

        val theme = requireActivity().theme

        val isIrPreview = uiState.streamSource == LCVideoStreamSourceType.IR
        val streamSourceLabels = resources.getStringArray(R.array.video_stream_source_arr)
        // Indexes the string array by enum ordinal, so the array order must match
        // LCVideoStreamSourceType's declaration order.
        val labelText = streamSourceLabels[uiState.streamSource.ordinal]
        binding.islandPreview.text = labelText
        binding.islandPreview.visibility = if (uiState.showLensBtn) View.VISIBLE else View.GONE
        binding.islandIr.visibility = if (isIrPreview) View.VISIBLE else View.GONE
        // The IR toggle is tinted with the theme's primary colour while thermal display is in PIP
        // mode, and is white otherwise.
        binding.islandIr.setTextColor(ColorStateList.valueOf(if (uiState.thermalDisplayMode == LCThermalDisplayMode.PIP) MaterialColors.getColor(binding.islandIr, R.attr.colorPrimary) else Color.WHITE))

        binding.islandPause.text = uiState.focusMode.name
        binding.islandPause.visibility = if (uiState.showFocusModeBtn) View.VISIBLE else View.GONE

        binding.exposureButton.text = "WB\n${uiState.whiteBalanceStr}"
        binding.isoButton.text = "ISO\n${uiState.isoStr}"
        binding.shutterSpeedButton.text = "SS\n${uiState.shutterSpeedStr}"
        binding.apertureButton.text = "\u0192\n${uiState.apertureStr}"

        // In manual exposure the EV slot is labelled "M.M" rather than "EV"; the value shown is
        // still evStr.
        val secondStr = if (uiState.exposureMode == LCCameraExposureMode.MANUAL) "M.M" else "EV"
        binding.evButton.text = "$secondStr\n${uiState.evStr}"

        // exposureSettingsEnabled indices 0 to 3 are ISO, shutter, aperture and EV, the same order
        // as openExposurePicker's indices; white balance follows the exposure lock instead.
        binding.exposureButton.setTextColor(resources.getColor(if (uiState.exposureLocked) R.color.black40 else R.color.white, theme))
        binding.isoButton.setTextColor(resources.getColor(if (uiState.exposureSettingsEnabled[0]) R.color.white else R.color.black40, theme))
        binding.shutterSpeedButton.setTextColor(resources.getColor(if (uiState.exposureSettingsEnabled[1]) R.color.white else R.color.black40, theme))
        binding.apertureButton.setTextColor(resources.getColor(if (uiState.exposureSettingsEnabled[2]) R.color.white else R.color.black40, theme))
        binding.evButton.setTextColor(resources.getColor(if (uiState.exposureSettingsEnabled[3] && !uiState.exposureLocked) R.color.white else R.color.black40, theme))
        binding.exposureButton.isClickable = !uiState.exposureLocked
        binding.isoButton.isClickable = uiState.exposureSettingsEnabled[0]
        binding.shutterSpeedButton.isClickable = uiState.exposureSettingsEnabled[1]
        binding.apertureButton.isClickable = uiState.exposureSettingsEnabled[2]
        binding.evButton.isClickable = uiState.exposureSettingsEnabled[3] && !uiState.exposureLocked
        binding.exposureButton.visibility = if (isIrPreview) View.GONE else View.VISIBLE
        binding.isoButton.visibility = if (isIrPreview) View.GONE else View.VISIBLE
        binding.shutterSpeedButton.visibility = if (isIrPreview) View.GONE else View.VISIBLE
        // Aperture is also hidden for cameras with a fixed aperture.
        binding.apertureButton.visibility = if (!isIrPreview && !uiState.camHasFixedAperture) View.VISIBLE else View.GONE
        binding.evButton.visibility = if (isIrPreview) View.GONE else View.VISIBLE
        (binding.lockButton as MaterialButton).setIconResource(if (uiState.exposureLocked) R.drawable.ic_lock else R.drawable.ic_unlock)
        // Lock is hidden in manual mode and in IR preview; the auto button is hidden only in IR
        // preview.
        val showLockAuto = uiState.exposureMode != LCCameraExposureMode.MANUAL && !isIrPreview
        binding.lockButton.visibility = if (showLockAuto) View.VISIBLE else View.GONE
        binding.autoButton.visibility = if (isIrPreview) View.GONE else View.VISIBLE
        (binding.autoButton as MaterialButton).setIconResource(when (uiState.exposureMode) {
            LCCameraExposureMode.MANUAL -> R.drawable.ic_exposure_manual
            LCCameraExposureMode.SHUTTER_PRIORITY -> R.drawable.ic_shutter_speed
            LCCameraExposureMode.APERTURE_PRIORITY -> R.drawable.ic_aperture
            else -> R.drawable.ic_exposure_auto
        })
    }

    /**
     * Each child launch collects one flow at the same time as the others; repeatOnLifecycle
     * cancels them all on STOP and restarts them on START, so every view update runs only while
     * the view exists and is started.
     */
    private fun registerUIStateListener() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.slotStateFlow.collect { s ->
                        binding.videoSlotSwitchBtn.text = resources.getStringArray(R.array.videosource_arr)[s.primaryVideoFeedCameraSlot.ordinal]
                        binding.videoSlotSwitchBtn.visibility = if (s.showCameraSlotNameBtn) View.VISIBLE else View.GONE
                    }
                }
                launch {
                    // Emits whenever either flow emits, once both have a value, so
                    // updateToggleViews always gets the latest of each.
                    combine(viewModel.uiStateFlow, viewModel.toggleStateFlow) { ui, toggle -> ui to toggle }
                        .collect { (uiState, toggleState) -> updateToggleViews(uiState, toggleState) }
                }
                launch {
                    viewModel.pickerStateFlow.collect { ps ->
                        if (ps.showExposurePicker) {
                            // Cleared first so the new maxValue is not checked against the old
                            // labels array, which may be shorter; the new labels are then set to
                            // cover 0 to size - 1.
                            binding.cameraExposurePicker.displayedValues = null
                            binding.cameraExposurePicker.maxValue = ps.exposurePickerValues.size - 1
                            binding.cameraExposurePicker.displayedValues = ps.exposurePickerValues.map { it + " " }.toTypedArray()
                            binding.cameraExposurePicker.value = ps.exposurePickerValue
                            // Index mapping matches the click handlers: 0 ISO, 1 shutter, 2
                            // aperture, 3 EV; any other index, including the 4 used for white
                            // balance, anchors to the white balance button.
                            val anchorView = when (ps.exposurePickerSettingIndex) {
                                0 -> binding.isoButton
                                1 -> binding.shutterSpeedButton
                                2 -> binding.apertureButton
                                3 -> binding.evButton
                                else -> binding.exposureButton
                            }
                            positionPicker(anchorView)
                        }
                        // Read before the visibility is set; the picker's own visibility is
                        // compared, not isShown, so a hidden ancestor does not matter and the
                        // main view model is told only on a real change.
                        val visibilityChanged = ps.showExposurePicker != (binding.cameraExposurePicker.visibility == View.VISIBLE)
                        binding.cameraExposurePicker.visibility = if (ps.showExposurePicker) View.VISIBLE else View.GONE
                        if (visibilityChanged) {
                            mainViewModel.onOverlayVisibilityChanged(ps.showExposurePicker)
                        }
                    }
                }
                launch {
                    viewModel.overlayStateFlow.collect { os ->
                        binding.primaryVideoChannelFragmentContainer.getFragment<VideoChannelFragment>().videoChannelVm.setLoading(os.shouldShowAR)
                        binding.arStatusLabel.text = os.arDebugText
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching; the fragment manager adds the returned root to the
        // container.
        _binding = MultiVideoChannelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each view's click is routed to the handler that makes the matching view model call.
        with(binding) {
            videoSlotSwitchBtn.setOnClickListener { onSlotSwitchClick(it) }
            islandPreview.setOnClickListener { onLensClick(it) }
            islandIr.setOnClickListener { onIrClick(it) }
            islandPause.setOnClickListener { onFocusModeClick(it) }
            lockButton.setOnClickListener { onLockClick(it) }
            autoButton.setOnClickListener { onAutoClick(it) }
            exposureButton.setOnClickListener { onWhiteBalanceClick(it) }
            isoButton.setOnClickListener { onIsoClick(it) }
            shutterSpeedButton.setOnClickListener { onShutterClick(it) }
            apertureButton.setOnClickListener { onApertureClick(it) }
            evButton.setOnClickListener { onEvClick(it) }
            cameraExposurePicker.apply {
                // The wheel stops at both ends instead of wrapping from the last exposure value to
                // the first.
                wrapSelectorWheel = false
                // The selection divider height and text colour setters exist only from API 29, so
                // older devices keep the default look.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    selectionDividerHeight = 3
                    setTextColor(Color.WHITE)
                }
                // Keeps the picker's inner text field from taking focus, so the value can only be
                // changed by scrolling or tapping.
                descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
                setOnScrollListener(onPickerScrollListener)
                setOnValueChangedListener(onPickerValueChangedListener)
            }
        }

        // Registered after the picker listeners are set, so values pushed into the picker from the
        // first picker-state emission arrive at an already configured picker.
        registerUIStateListener()
    }

    companion object {
        @JvmField
        val TAG = MultiVideoChannelFragment::class.simpleName
    }

}
