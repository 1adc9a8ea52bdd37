/*
 * For each legal-document value, if a Parse user is signed in and has an older accepted version or
 * none, sets the panel state to show that document's updated terms dialog.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import com.mibelio.litchipilot.data.defs.LegalDoc
import com.parse.ParseUser
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class TandcsInfoCollector(
    private val model: MainViewModel,
) : FlowCollector<LegalDoc?> {
    override suspend fun emit(legalDoc: LegalDoc?) = onTermsInfo(legalDoc)

    private suspend fun onTermsInfo(tandcsInfo: LegalDoc?) {
        Log.d(MainViewModel.TAG, "tandcsInfo: $tandcsInfo")
        if (tandcsInfo != null) {
            val user = ParseUser.getCurrentUser()
            if (user != null) {
                val userVers = user.getInt(tandcsInfo.name)
                Log.d(MainViewModel.TAG, "userVers: $userVers")
                // getInt gives 0 when the user has no value stored under the document's name. For
                // example, a stored 2 with version 3 shows the dialog, and a stored 3 does not.
                if (userVers == 0 || userVers < tandcsInfo.version) {
                    model.panelState.update { it.copy(showUpdatedTandCsDialog = tandcsInfo) }
                }
            }
        }
    }
}
