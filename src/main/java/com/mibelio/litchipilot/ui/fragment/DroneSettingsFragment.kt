package com.mibelio.litchipilot.ui.fragment

import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreferenceCompat
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.data.defs.LCCompassCalibrationStatus
import com.mibelio.litchipilot.ui.viewmodel.SettingsViewModel
import com.mibelio.litchipilot.util.UiHelper
import com.google.android.material.color.MaterialColors
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import speech.SpeechService

/**
 * This fragment shows the drone settings.
 */
@AndroidEntryPoint
class DroneSettingsFragment : Hilt_DroneSettingsFragment() {
    /**
     * The preference fields are nullable because each is looked up by key in onCreate and
     * findPreference yields null when the key is absent from the inflated screen, so every later
     * use goes through a safe call.
     */
    private var maxAltPreference: EditTextPreference?=null
    private var rthAltPreference: EditTextPreference?=null
    private var maxDistPreference: EditTextPreference?=null
    private var actionAfterSignalLossPreference: ListPreference?=null
    private var smartRthPreference: SwitchPreferenceCompat?=null
    private var obstacleCategory: PreferenceCategory?=null
    private var obstacleAvoidanceModePreference: ListPreference?=null
    private var sideFlightDisabledPreference: SwitchPreferenceCompat?=null
    private var ledsCategory: PreferenceCategory?=null
    private var bottomLightPreference: ListPreference?=null
    @Inject lateinit var speechService: SpeechService
    private val viewModel: SettingsViewModel by activityViewModels()
    private var calibrationDialog: AlertDialog?=null

    /**
     * Inflates the drone preference screen; onCreate reads preferences by key only after
     * super.onCreate has returned, which is when this screen has been built.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.drone_preferences, rootKey)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(TAG, "on create")

        maxAltPreference = preferenceManager.findPreference("pref_drone_maxalt")
        // Runs each time the dialog's edit field is bound: digits-only keyboard without the
        // full-screen extract editor, and the old text selected so that typing replaces it.
        maxAltPreference?.setOnBindEditTextListener { editText: EditText -> editText.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            editText.selectAll()
        }
        // The listener returns the view model's Boolean verdict, so the typed string is stored
        // only when onMaxAltitudeInput accepts it; EditTextPreference hands over its value as a
        // String, hence the cast.
        maxAltPreference?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, value -> viewModel.onMaxAltitudeInput(value as String) }

        rthAltPreference = preferenceManager.findPreference("pref_drone_rthalt")
        rthAltPreference?.setOnBindEditTextListener { editText: EditText -> editText.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            editText.selectAll()
        }
        rthAltPreference?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, value -> viewModel.onRthAltitudeInput(value as String) }

        maxDistPreference = preferenceManager.findPreference("pref_drone_maxdist")
        maxDistPreference?.setOnBindEditTextListener { editText: EditText ->
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            editText.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
            // Unlike the two altitude fields, this one also shows a hint in the empty field.
            editText.hint = resources.getString(R.string.name_hint_max_distance_meters)
            editText.selectAll()
        }
        maxDistPreference?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, value -> viewModel.onMaxDistanceInput(value as String) }

        actionAfterSignalLossPreference = preferenceManager.findPreference("pref_drone_action_after_signal_loss")
        actionAfterSignalLossPreference?.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, value ->
                viewModel.onFailsafeActionPrefChanged(value as String)
                // Returning false means the ListPreference never stores the pick itself; the shown
                // value changes only when uiState sends a new failsafeAction, which is written
                // back further down.
                false
            }

        smartRthPreference = preferenceManager.findPreference("pref_drone_smartrth")
        // The switch value arrives as a Boolean, and the view model's result decides whether the
        // toggle sticks.
        smartRthPreference?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, value -> viewModel.onSmartRthPrefChanged(value as Boolean) }

        obstacleCategory = preferenceManager.findPreference("pref_drone_category_obstacle_avoidance")
        obstacleAvoidanceModePreference = preferenceManager.findPreference("pref_drone_obstacle_avoidance_mode")
        obstacleAvoidanceModePreference?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, value ->
            viewModel.onObstacleAvoidanceModeChanged(value as String)
        }

        sideFlightDisabledPreference = preferenceManager.findPreference("pref_drone_sideflightdisabled")
        sideFlightDisabledPreference?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, value -> viewModel.onDisableSideFlightPrefChanged(value as Boolean) }

        ledsCategory = preferenceManager.findPreference("pref_drone_category_leds")
        bottomLightPreference = preferenceManager.findPreference("pref_drone_bottom_light")
        bottomLightPreference?.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, value ->
                viewModel.onAuxiliaryLightModeChanged(value as String)
                // As with the failsafe action, false leaves the shown light mode to the
                // bottomLightMode value sent by uiState.
                false
            }

        // compassBtn is captured by the uiState collector below, which rewrites its title on every
        // state.
        val compassBtn = findPreference<Preference>("pref_drone_compass")
        // Returning true marks the click as handled; calibration progress then comes back through
        // compassState.
        compassBtn?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            viewModel.startCompassCalibration()
            true
        }

        // collect view model state and update ui
        lifecycleScope.launch {
            // The block starts each time the fragment reaches STARTED and is cancelled when it
            // drops below it, so both collectors stop in the background and start again on return.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Fading is switched off again on every restart, because the whole block runs
                // again.
                this@DroneSettingsFragment.listView.setScrollBarFadeDuration(0) // disable scrollbar fade out
                // Each flow gets its own child coroutine because collect suspends for as long as
                // the flow runs, so a second collect in the same coroutine would never be reached.
                launch {
                    viewModel.uiState.collect { state ->
                        obstacleCategory?.isVisible = state.showObstacleAvoidanceCategory
                        ledsCategory?.isVisible = state.showLedsCategory
                        maxAltPreference?.summary = state.maxAltSummary
                        rthAltPreference?.summary = state.rthAltSummary
                        // A summary beginning with "0" is shown as unlimited; for example "0 m"
                        // reads as unlimited while "500 m" is shown unchanged.
                        maxDistPreference?.summary = if (state.maxDistSummary.startsWith("0")) getString(R.string.unlimited) else state.maxDistSummary
                        state.outOfRangeError?.let {
                            // The error is cleared in the view model before the snackbar is built,
                            // then shown for 3000 ms with the error's min and max put into the
                            // message.
                            viewModel.clearErrors()

                            val snackbar = UiHelper.createSnackbar(requireActivity(), getString(R.string.error_out_of_limits, it.min, it.max), 3000)
                            snackbar?.show()
                        }

                        // Writing the values back here is what makes the failsafe and light lists
                        // change, since their change listeners return false.
                        actionAfterSignalLossPreference?.value = state.failsafeAction
                        bottomLightPreference?.value = state.bottomLightMode
                        smartRthPreference?.isChecked = state.smartRTHIsChecked
                        sideFlightDisabledPreference?.isChecked = state.sideFlightDisabledIsChecked
                        obstacleAvoidanceModePreference?.value = state.obstacleAvoidanceMode
                        sideFlightDisabledPreference?.isVisible = state.showSideFlightDisabledPref
                        compassBtn?.let {
                            it.title = if (state.compassHasError) {
                                // In the error case the whole title string is coloured with the
                                // theme's colorError attribute, read from the fragment's view.
                                SpannableString(getString(R.string.compass_warning)).apply { setSpan(ForegroundColorSpan(MaterialColors.getColor(requireView(), R.attr.colorError)), 0, this.length, 0) }
                            } else SpannableString(getString(R.string.compass_calibration))
                        }
                        // The dialog state is reset first, and the scroll runs in a separate
                        // coroutine after delay(1), so it happens after this pass has finished
                        // setting visibility and values.
                        state.scrollToPref?.let { pref ->
                            viewModel.resetDialogState()
                            // scroll to the target after a 1 ms delay
                            lifecycleScope.launch {
                                delay(1)
                                scrollToPreference(pref)
                            }
                        }
                    }
                }
                launch {
                    // The calibration state decides whether the progress dialog is shown, updated
                    // or closed.
                    viewModel.compassState.collect { compassState ->
                        when (compassState.compassCalibState) {
                            // Dismissing does nothing when no dialog is held.
                            LCCompassCalibrationStatus.IDLE -> calibrationDialog?.dismiss()
                            LCCompassCalibrationStatus.HORIZONTAL, LCCompassCalibrationStatus.VERTICAL -> {
                                // VERTICAL shows the rotate-vehicle calibration text, and
                                // HORIZONTAL shows the plain rotate text.
                                val stringRes = if (compassState.compassCalibState == LCCompassCalibrationStatus.VERTICAL) R.string.calibration_rotate_vehicle else R.string.rotate_vehicle
                                val message = getString(stringRes)
                                calibrationDialog?.let {
                                    // An existing dialog that is showing only has its message
                                    // TextView updated. If a dialog is held but not showing, the
                                    // if yields Unit, so the run branch is skipped and nothing
                                    // happens.
                                    if (it.isShowing) (it.findViewById<View>(android.R.id.message) as TextView).setText(message)
                                } ?: run {
                                    // The cancel action stops calibration in the view model. The
                                    // callback that sets calibrationDialog to null lets a later
                                    // HORIZONTAL or VERTICAL state build a fresh dialog.
                                    calibrationDialog = UiHelper.showDialog(
                                        requireActivity(),
                                        getString(R.string.calibration_compass_title),
                                        message,
                                        getString(R.string.cancel), null, null,
                                        { _, _ -> viewModel.stopCompassCalibration() }, null, null, { calibrationDialog = null }, false
                                    )
                                }
                            }
                            // Both end states close the dialog and stop calibration before
                            // reporting the result.
                            LCCompassCalibrationStatus.SUCCEEDED, LCCompassCalibrationStatus.FAILED -> {
                                calibrationDialog?.dismiss()
                                viewModel.stopCompassCalibration()

                                compassState.compassCalibState.let { state ->
                                    val message = getString(if (state == LCCompassCalibrationStatus.SUCCEEDED) R.string.calibration_compass_succeeded else R.string.calibration_compass_failed)
                                    // The same message is spoken aloud and shown in a 3000 ms
                                    // snackbar.
                                    speechService.speak(message)
                                    val snackBar = UiHelper.createSnackbar(requireActivity(), message, 3000)
                                    snackBar?.show()
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The simple class name is used as the log tag.
         */
        private val TAG: String? = DroneSettingsFragment::class.simpleName
    }
}
