/*
 * Builds the general settings screen from an XML preference resource and connects its entries to a
 * settings view model shared with the host activity. Clicks and typed Airdata tokens go to the
 * view model rather than being saved by the preference library. onCreate caches the two token
 * preferences in fields, then collects the view model's state while the fragment is started;
 * ViewStateCollector reads those fields to show one entry or the other.
 */
package com.mibelio.litchipilot.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.ui.viewmodel.SettingsViewModel
import com.mibelio.litchipilot.util.UiHelper
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class GeneralSettingsFragment : Hilt_GeneralSettingsFragment() {
    /**
     * Scoped to the activity, so other fragments of the same activity that ask for
     * SettingsViewModel get this instance.
     */
    val viewModel by activityViewModels<SettingsViewModel>()

    /**
     * Set in onCreate and read by ViewStateCollector; stays null if the key is absent from the
     * inflated XML.
     */
    @VisibleForTesting
    internal var airdataTokenPreference : EditTextPreference? = null

    @VisibleForTesting
    internal var airdataTokenEnabledPreference : Preference? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_general, rootKey)
    }

    /**
     * The lookups must come after super.onCreate, which calls onCreatePreferences to inflate the
     * XML.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findPreference<Preference> ("pref_general_export_flight_logs")?.setOnPreferenceClickListener(::onExportFlightLogsClicked)
        val airdataTokenLabel = resources.getString(R.string.airdata_title)
        // shown while a token is set; tapping offers to disable uploads
        val airdataEnabledPref: Preference? = preferenceManager.findPreference<Preference>("pref_general_airdata_token_enabled")
        this.airdataTokenEnabledPreference = airdataEnabledPref
        airdataEnabledPref?.apply {
            title = "$airdataTokenLabel ${resources.getString(R.string.airdata_tap_to_connect_msg)}"
            // The label is passed on so the confirmation dialog can name the service in its title.
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                onAirdataTokenEnabledClicked(airdataTokenLabel, it)
            }
        }

        // token entry, shown while no token is set
        val airdataTokenPref: EditTextPreference? = preferenceManager.findPreference<EditTextPreference>("pref_general_airdata_token")
        this.airdataTokenPreference = airdataTokenPref
        airdataTokenPref?.apply {
            title = "$airdataTokenLabel ${resources.getString(R.string.airdata_tap_to_connect_msg)}"
            dialogTitle = "$airdataTokenLabel ${resources.getString(R.string.airdata_enter_token)}"

            // Runs each time the dialog binds its EditText, so the settings apply on every
            // opening.
            setOnBindEditTextListener { editText ->
                configureTokenEditText(editText)
            }
            setOnPreferenceChangeListener(::onAirdataTokenChanged)
        }

        // collect view model flows
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // remove fade scrolling animation
                listView.scrollBarFadeDuration = 0
                // The child coroutine is cancelled when the fragment leaves STARTED and starts
                // again on return, so collection begins afresh each time.
                launch { viewModel.uiState.collect(ViewStateCollector(this@GeneralSettingsFragment)) }
            }
        }
    }

    private fun onExportFlightLogsClicked(preference: Preference): Boolean {
        viewModel.exportFlightLogs()
        // True marks the click as handled.
        return true
    }

    @VisibleForTesting
    internal fun onAirdataTokenEnabledClicked(airdataTokenLabel: String, preference: Preference): Boolean {
        // Only the positive button gets a listener, so only "yes" disables uploads.
        UiHelper.showDialog(
            requireActivity(),
            // title
            getString(R.string.airdata_revoke_msg, airdataTokenLabel),
            // message
            getString(R.string.airdata_reset_msg),
            // positive button
            getString(R.string.yes),
            getString(R.string.no),
            null,
            { dialog, which: Int ->  onAirdataTokenResetConfirmed(dialog, which) },
            null,
            null,
            null,
            true
        )
        return true
    }

    /**
     * The dialog and button arguments are ignored.
     */
    private fun onAirdataTokenResetConfirmed(dialog: DialogInterface?, which: Int) {
        viewModel.onDisableAirdataUpload()
    }

    @VisibleForTesting
    internal fun configureTokenEditText(editText: EditText) {
        // Plain text with no fullscreen extract editor, and all text selected so that typing
        // replaces a shown token.
        editText.inputType = InputType.TYPE_CLASS_TEXT
        editText.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        editText.hint = resources.getString(R.string.airdata_token_empty)
        editText.selectAll()
    }

    @VisibleForTesting
    internal fun onAirdataTokenChanged(preference: Preference, newValue: Any?): Boolean {
        // EditTextPreference reports its entered text as a String.
        val value = newValue as String
        viewModel.onAirdataTokenInput(value)
        // False rejects the change, so the library neither stores nor shows the typed value; the
        // preference text only changes once the view model emits a new state.
        return false
    }

    companion object {
        private val TAG = GeneralSettingsFragment::class.simpleName
    }
}
