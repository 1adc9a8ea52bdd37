/*
 * Applies each SettingsUiState emitted by the view model to GeneralSettingsFragment's cached
 * preferences and shows the one-off feedback the state asks for. The token decides which of the
 * two Airdata entries is visible and what the enabled entry's summary says. Error, message, dialog
 * and export flags each trigger a view model call to clear them, then a snackbar, dialog or
 * file-save launch.
 */
package com.mibelio.litchipilot.ui.fragment

import android.content.DialogInterface
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.ui.activity.MainActivity
import com.mibelio.litchipilot.ui.viewmodel.SettingsUiState
import com.mibelio.litchipilot.util.FileUtils
import com.mibelio.litchipilot.util.UiHelper
import kotlinx.coroutines.flow.FlowCollector

class ViewStateCollector(private val fragment: GeneralSettingsFragment): FlowCollector<SettingsUiState> {

    override suspend fun emit(value: SettingsUiState) {

        // Runs in the fragment's scope so viewModel, resources and requireActivity refer to its
        // members.
        with(fragment) {

            val uiState = value
            airdataTokenPreference?.apply {
                // new value from view model
                text = uiState.airdataToken
            }
            val hasNoToken = uiState.airdataToken.isEmpty()

            airdataTokenEnabledPreference?.apply {
                // For token "abc" the summary reads the enabled text followed by " (abc)"; an
                // empty token gives the disabled text.
                summary = if (uiState.airdataToken.isNotEmpty()) "${getString(R.string.airdata_uploads_enabled)} (${uiState.airdataToken})" else getString(R.string.airdata_uploads_disabled)
            }

            // enable or disable tap to connect if we have no token
            airdataTokenPreference?.isVisible = hasNoToken
            // enable revoke if we have a token
            airdataTokenEnabledPreference?.isVisible = !hasNoToken

            // Carries the min and max bounds inserted into the snackbar message.
            val errorMsgId = uiState.outOfRangeError
            if (errorMsgId != null) {
                // Each flag is cleared in the view model before its feedback is shown, so that
                // feedback comes from this one state.
                viewModel.clearErrors()
                val message = resources.getString(R.string.airdata_token_too_short_error, errorMsgId.min, errorMsgId.max)
                UiHelper.createSnackbar(requireActivity(), message, 3000)?.show()
            }

            val messageId = uiState.temporaryMsg
            if (messageId != null) {
                viewModel.dismissAlert()
                UiHelper.createSnackbar(requireActivity(), resources.getString(messageId), 1000)?.show()
            }

            if (uiState.showTokenAuthFailedDialog) {
                viewModel.dismissPrompt()

                UiHelper.showResourceDialog(requireActivity(),
                    R.string.airdata_request_completed_heading,
                    R.string.airdata_flight_logs_exported_msg,
                    R.string.okay,
                    0,
                    0,
                    { dialog, which -> ignoreDialogClick(dialog, which)},
                    null,
                    null,
                    null,
                    true
                )
            }

            if (uiState.zipReadyForExport) {
                viewModel.dismissExportDialog()
                // launch the file intent
                val mainActivity = requireActivity() as MainActivity

                // launch zip file export dialog
                mainActivity.documentSaveLauncher.launch(FileUtils.getFlightLogsZip().name)

            }
        }
    }



    companion object {
        /**
         * Serves as the click listener for the single OK button.
         */
        private fun ignoreDialogClick(dialog: DialogInterface?, which: Int) {
            // nothing to do
        }
    }
}
