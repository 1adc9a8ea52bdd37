/*
 * Shows the root settings screen and guards the drone and camera sections behind flags in the
 * activity-scoped settings view model. Each section's click listener reads the view model's
 * current UI state at click time. When the flag is off, the listener shows a snackbar explaining
 * why and returns true. That marks the click as handled, so the preference's default action, such
 * as opening the section, does not run.
 */
package com.mibelio.litchipilot.ui.fragment

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.ui.viewmodel.SettingsUiState
import com.mibelio.litchipilot.ui.viewmodel.SettingsViewModel
import com.mibelio.litchipilot.util.UiHelper
import com.google.android.material.snackbar.Snackbar

class SettingsSectionsFragment : PreferenceFragmentCompat() {

    companion object {
        val TAG = SettingsSectionsFragment::class.simpleName
    }

    private val viewModel: SettingsViewModel by activityViewModels()

    /**
     * Returns true exactly when the drone category is disabled, and the click listener passes this
     * value on unchanged.
     */
    fun checkDroneAllowed(): Boolean {
        val notAllowed = !viewModel.uiState.value.enableDroneCategory
        if (notAllowed) {
            val snackbar = UiHelper.createSnackbar(
                requireActivity(),
                resources.getString(R.string.setting_drone_not_allowed_as_long_as_model_is_uninitialized),
                1000
            )
            // createSnackbar returns a nullable value, so when it yields null nothing is shown but
            // the click is still consumed.
            snackbar?.show()
        }
        return notAllowed
    }

    fun checkCameraAllowed(): Boolean {
        // Same pattern as the drone check, but driven by the camera flag and message.
        val notAllowed = !viewModel.uiState.value.enableCameraCategory
        if (notAllowed) {
            val snackbar = UiHelper.createSnackbar(
                requireActivity(),
                resources.getString(R.string.setting_camera_not_allowed_as_long_as_camera_is_uninitialized),
                1000
            )
            snackbar?.show()
        }
        return notAllowed
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey)
        // Keys must match those in root_preferences; a key that is not found leaves that section
        // without any guard.
        findPreference<Preference>("pref_section_drone")?.let { preference ->
            preference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                checkDroneAllowed()
            }
        }
        findPreference<Preference>("pref_section_camera")?.let { preference ->
            preference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                checkCameraAllowed()
            }
        }
    }
}
