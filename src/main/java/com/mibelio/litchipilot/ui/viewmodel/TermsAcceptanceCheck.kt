/*
 * When a latest user is fetched, refreshes the terms source and then runs a non-forced beta-email
 * check.
 */
package com.mibelio.litchipilot.ui.viewmodel

class TermsAcceptanceCheck(private val model: MainViewModel) {
    suspend fun run() {
        if (model.fetchLatestUser() != null) {
            model.termsRepository.updateTandCsInfoSource()
            model.checkBetaEmails(force = false)
        }
    }
}
