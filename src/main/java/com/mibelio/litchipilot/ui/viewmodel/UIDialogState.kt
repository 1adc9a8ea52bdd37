/*
 * Snapshot of which dialogs and menus are visible, plus the values some of them show: a countdown,
 * a message code, new-version info and a legal document. Because every flag defaults to false and
 * the nullable fields default to null, a freshly built instance has all flags off, and a changed
 * state can be made with copy as a new snapshot.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LegalDoc

data class UIDialogState(
    val showTakeOffDialog: Boolean = false,
    val showRTHOrLandDialog: Boolean = false,
    val showConfirmLandingDialog: Boolean = false,
    val smartRTHCountdown: Int = 0,
    val showExitEditModeDialog: Boolean = false,
    val showUnloadFlightDialog: Boolean = false,
    val showStartWaypointFlightDialog: Boolean = false,
    val showFlightEngineSelector: Boolean = false,
    val showRecoverWaypointDialog: Boolean = false,
    val showAppModeMenu: Boolean = false,
    val showNewVersionDialog: Boolean = false,
    val temporaryMsg: Int? = null,
    val showVerifyEmailForBetaUpdatesDialog: Boolean = false,
    val newVersionInfo: NewVersion = NewVersion(),
    val showUpdatedTandCsDialog: LegalDoc? = null,
    val showSDCardDetectedDialog: Boolean = false,
    val isControllerConnected: Boolean = false
) {
    /**
     * Each getter below returns its constructor value unchanged; the is-prefixed ones mirror the
     * Boolean flags.
     */
    val isShowTakeOffDialog: Boolean get() = showTakeOffDialog
    val isShowAppModeMenu: Boolean get() = showAppModeMenu
    val isShowNewVersionDialog: Boolean get() = showNewVersionDialog
    /**
     * Nullable, so the default null stays distinct from a message value of 0.
     */
    val temporaryMsgValue: Int? get() = temporaryMsg
    val isShowVerifyEmailForBetaUpdatesDialog: Boolean get() = showVerifyEmailForBetaUpdatesDialog
    /**
     * This dialog's state is a nullable LegalDoc rather than a Boolean, defaulting to null.
     */
    val updatedTandCsDialogValue: LegalDoc? get() = showUpdatedTandCsDialog
    val isShowSDCardDetectedDialog: Boolean get() = showSDCardDetectedDialog

    val isShowRTHOrLandDialog: Boolean get() = showRTHOrLandDialog
    val isShowConfirmLandingDialog: Boolean get() = showConfirmLandingDialog
    /**
     * Plain Int passthrough, 0 unless a countdown value is given.
     */
    val smartRTHCountdownValue: Int get() = smartRTHCountdown
    val isShowExitEditModeDialog: Boolean get() = showExitEditModeDialog
    val isShowUnloadFlightDialog: Boolean get() = showUnloadFlightDialog
    val isShowStartWaypointFlightDialog: Boolean get() = showStartWaypointFlightDialog
    val isShowFlightEngineSelector: Boolean get() = showFlightEngineSelector
    val isShowRecoverWaypointDialog: Boolean get() = showRecoverWaypointDialog
    /**
     * Defaults to NewVersion() built with that class's own defaults, never null.
     */
    val versionInfo: NewVersion get() = newVersionInfo

}
