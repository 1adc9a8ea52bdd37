/*
 * Shows the account settings screen. It loads the preference list, puts the current Parse user's
 * email into the account category title, and links the log-out item to a confirmation dialog. Only
 * the dialog's positive button does anything, by calling ServerConfig.logOut; the negative button
 * and dismissing the dialog have no effect.
 */
package com.mibelio.litchipilot.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.util.ServerConfig
import com.mibelio.litchipilot.util.UiHelper
import com.parse.ParseUser
import kotlinx.coroutines.launch

class AccountSettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.account_setting_frag, rootKey)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs onCreatePreferences, so the preferences looked up below exist only
        // after this call.
        super.onCreate(savedInstanceState)

        // Set account email
        findPreference<PreferenceCategory>("pref_account_category")?.let {
            // Expects a logged-in Parse user; the user's email fills the placeholder in the
            // category title string.
            it.title = getString(R.string.pref_account_category_title, ParseUser.getCurrentUser().email)
        }


        findPreference<Preference>("pref_account_log_out")?.let {
            it.setOnPreferenceClickListener {
                onLogOutClicked(it)
            }
        }

        // The block runs each time the fragment reaches STARTED, when listView already exists, so
        // the scroll bar stays visible and does not fade.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                listView.scrollBarFadeDuration = 0
            }
        }
    }

    companion object {
        private val TAG = AccountSettingsFragment::class.simpleName

        /**
         * log out button clicked, prepare dialog to confirm.
         */
        private fun AccountSettingsFragment.onLogOutClicked(pref: Preference): Boolean {
            // Declared as a fragment extension inside the companion so it can call
            // requireActivity; the dialog is cancelable, so back or an outside tap simply closes
            // it.
            UiHelper.showResourceDialog(
                requireActivity(), R.string.dialog_log_out_title, R.string.dialog_log_out_msg,
                R.string.dialog_default_positive_button,
                R.string.dialog_default_negative_button,
                positiveListener = { di, i -> onLogOutConfirmed(di, i) },
                onNegativeClickListener = { di, i -> ignoreDialogClick(di, i) },
                onDismissListener = { dismissed -> ignoreDialogDismiss(dismissed) },
                isCancelable = true
            )

            // Returning true tells the preference framework that the click was handled.
            return true
        }

        /**
         * OK button clicked
         */
        private fun AccountSettingsFragment.onLogOutConfirmed(di: DialogInterface, _id: Int) {
            ServerConfig.logOut(requireContext())
        }

        private fun ignoreDialogClick(di: DialogInterface, _id: Int) {
        }

        private fun ignoreDialogDismiss(dismissed: DialogInterface) {
        }
    }
}
