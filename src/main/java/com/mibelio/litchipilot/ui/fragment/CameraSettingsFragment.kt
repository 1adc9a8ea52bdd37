/*
 * Shows the camera settings screen and keeps its storage-location list in step with a
 * SettingsViewModel shared with the host activity. Picking a location is passed to the view model,
 * and the preference does not save it itself. Each uiState emission rebuilds the list's entries,
 * values, selection and summary while the fragment is started. The same collector turns one-off
 * messages into snackbars. The format item opens a confirmation dialog, and its OK button calls
 * formatStorage.
 */
package com.mibelio.litchipilot.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.ui.viewmodel.SettingsViewModel
import com.mibelio.litchipilot.util.UiHelper
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import kotlinx.coroutines.launch

@AndroidEntryPoint
class CameraSettingsFragment : Hilt_CameraSettingsFragment() {
    private val viewModel : SettingsViewModel by activityViewModels()

    private var storagePreference : ListPreference? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.camera_setting_frag, rootKey)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "on create")
        // Looked up after super.onCreate, which loads the preferences through onCreatePreferences.
        storagePreference = preferenceManager.findPreference<ListPreference>("pref_camera_storage_location")
        storagePreference?.setOnPreferenceChangeListener { preference, newValue ->
            viewModel.onCameraStorageLocationChanged(newValue as String)
            // Returning false stops the preference from storing the picked value; the shown
            // selection changes only when uiState reports the new location.
            false
        }

        findPreference<Preference>("pref_camera_storage_format")?.let {
            it.setOnPreferenceClickListener {
                onStorageFormatClicked(it)
            }
        }

        lifecycleScope.launch {
            // Collection starts each time the fragment reaches STARTED and is cancelled when it
            // stops, so the list is not updated while the fragment is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                listView.scrollBarFadeDuration = 0

                launch {
                    viewModel.uiState.collect {
                        storagePreference?.apply {
                            // Each entry reads as the location name and the remaining space, e.g.
                            // "SD card - 12 GB"; while the space text is empty, the camera_wait
                            // string is shown in its place.
                            entries = it.storageLocationOptions.map {
                                "${getString(it.location.StringId)} - ${
                                    it.remainSpaceText.ifEmpty {
                                        getString(R.string.camera_wait)
                                    }
                                }"
                            }.toTypedArray()
                            // The values use the same unsigned string form as the value set below,
                            // so the selected value matches one of these entries.
                            entryValues = it.storageLocationOptions.map {
                                (it.location.NumValue).toUInt().toString()
                            }.toTypedArray()

                            // An index outside the options, such as -1, leaves the previous value
                            // and summary unchanged.
                            if(it.currentStorageLocationIndex in it.storageLocationOptions.indices) {
                                value = it.storageLocationOptions[it.currentStorageLocationIndex].location.NumValue.toUInt().toString()
                                // Percent signs are doubled because ListPreference treats a set
                                // summary as a format string, where a single % would be misread.
                                summary =
                                    ListPreference.SimpleSummaryProvider.getInstance()
                                        .provideSummary(this)?.replace("%".toRegex(), "%%")
                            }
                        }

                        it.temporaryMsg?.also {
                            // The message is a string resource id; the view model is asked to
                            // clear it before the snackbar shows it with a duration argument of
                            // 1000.
                            viewModel.dismissAlert()
                            UiHelper.createSnackbar(requireActivity(), resources.getString(it), 1000)?.show()
                        }

                    }
                }
            }
        }
    }



    companion object {
        private val TAG = CameraSettingsFragment::class.simpleName

        /**
         * Storage format clicked, prepare dialog to confirm.
         */
        private fun CameraSettingsFragment.onStorageFormatClicked(pref: Preference): Boolean
        {
            // The message adds the storage location as it is at click time, e.g. "Format storage?
            // (SD card)".
            UiHelper.showDialog(
                requireActivity(),
                getString(R.string.dialog_storage_format_title),
                String.format(Locale.US, "%s (%s)",
                     getString(R.string.dialog_storage_format_msg), getString(viewModel.cameraStorageLocation.StringId)),
                getString(R.string.dialog_default_ok_button),
                getString(R.string.dialog_default_negative_button),
                positiveListener = { di, i -> onStorageFormatConfirmed(di, i) },
                onNegativeClickListener = { di, i -> ignoreDialogClick(di, i) },
                onDismissListener = { dismissed -> ignoreDialogDismiss(dismissed) },
                isCancelable = true
            )

            return true
        }

        private fun CameraSettingsFragment.onStorageFormatConfirmed(di: DialogInterface, _id: Int) {
            // Only the OK button reaches this; the cancel button, back or an outside tap close the
            // dialog without formatting.
            viewModel.formatStorage()
        }

        private fun ignoreDialogClick(di: DialogInterface, _id: Int) {
        }

        private fun ignoreDialogDismiss(dismissed: DialogInterface) {
        }

    }
}
