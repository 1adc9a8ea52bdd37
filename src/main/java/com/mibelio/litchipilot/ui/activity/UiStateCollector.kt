/*
 * Turns each dialog state emitted by the view model into at most one Android dialog or popup menu
 * on the main activity, and a second collector passes the full-screen video flag to the activity's
 * chrome. handleState runs an elvis chain of takeIf checks, and each branch is tried only after
 * the ones above it have produced null, so the order of the chain sets the priority. Buttons and
 * dismiss listeners call back into the view model, and dismissing is how each flag gets cleared.
 * The activity fields activeDialog, secondaryDialog, legalDocFragment and overflowMenu are shared
 * with the activity and act as guards against stacking duplicates; each is reset to null in its
 * own dismiss listener.
 */
package com.mibelio.litchipilot.ui.activity

import android.content.DialogInterface
import android.graphics.Typeface
import android.graphics.drawable.InsetDrawable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.PopupMenu
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.data.MissionMode
import com.mibelio.litchipilot.data.defs.LCAppMode
import com.mibelio.litchipilot.data.defs.LCFollowHeadingMode
import com.mibelio.litchipilot.flightcontroller.components.LCFlightEngine
import com.mibelio.litchipilot.flightcontroller.components.LCOnboardSignalLossBehavior
import com.mibelio.litchipilot.ui.fragment.LegalDocDialogFragment
import com.mibelio.litchipilot.ui.viewmodel.MultiVideoChannelFullscreenState
import com.mibelio.litchipilot.ui.viewmodel.UIDialogState
import com.mibelio.litchipilot.util.UiHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Dialogs and menus are built inside emit, so the flow has to be collected on the main thread.
 */
class UiStateCollector(
    private val activity: MainActivity,
    private val scope: CoroutineScope
    ) : FlowCollector<UIDialogState> {

    /**
     * Delegates to handleState, which callers can also invoke directly.
     */
    override suspend fun emit(value: UIDialogState) {
        handleState(value)
    }

    /**
     * A class cannot implement FlowCollector twice with different type arguments, so the
     * full-screen flow gets its own collector object.
     */
    internal val fullscreenCollector = object : FlowCollector<MultiVideoChannelFullscreenState> {
        override suspend fun emit(value: MultiVideoChannelFullscreenState) {
            handleUiState(value)
        }
    }

    private fun handleUiState(uiState: MultiVideoChannelFullscreenState) {
        // The chrome is hidden while the video is shown full screen.
        activity.setUiElementsHidden(uiState.isPrimaryVideoFeedShownFullScreen)
    }

    suspend fun handleState(dialogState: UIDialogState) {
        // A countdown of zero closes the signal-loss dialog before the chain runs, because zero
        // never matches the countdown branch below and the dialog would otherwise stay open; its
        // dismiss listener then resets activeDialog.
        if (dialogState.smartRTHCountdown == 0) {
            activity.activeDialog?.dismiss()
        }
        // The lambda ends in an if without else, so it yields Unit even when the guard blocks, and
        // nothing further down the chain runs while a document is pending. The guard keeps a
        // second prompt or fragment from opening over one already shown.
        dialogState.showUpdatedTandCsDialog?.let { unacceptedDoc ->
            if (activity.secondaryDialog == null && activity.legalDocFragment == null) {
                // 1. Compose the Title
                val title = activity.getString(R.string.legal_show_title)

                // 2. Compose the Message using string resources
                val changelogMsg = activity.getString(R.string.legal_show_changelog2)
                val noticeMsg = activity.getString(R.string.legal_show_notice2)
                // The changelog sits on its own line between the two resource strings.
                val message = "$changelogMsg\n${unacceptedDoc.changelog}\n$noticeMsg"

                // 3. Extract button string resources
                val viewActionLabel = activity.getString(R.string.legal_show_view)

                // 4. Show the dialog
                activity.secondaryDialog = UiHelper.showDialog(
                    ctx = activity,
                    titleStr = title,
                    msgStr = message,
                    positiveStr = viewActionLabel,
                    positiveListener = { _, _ ->
                        activity.legalDocFragment = LegalDocDialogFragment.newInstance(unacceptedDoc)
                        activity.legalDocFragment?.let { fragment ->
                            fragment.dismissCallback = { accepted ->
                                activity.legalDocFragment = null
                                activity.mainViewModel.acceptTandCs(accepted)
                            }
                            // The dismiss callback clears legalDocFragment before reporting the
                            // result, so a later emission can show the prompt again if the view
                            // model still holds a document.
                            fragment.show(activity.supportFragmentManager, null)
                        }
                    },
                    onDismissListener = { _ ->
                        activity.secondaryDialog = null
                    },
                    isCancelable = false
                )
            }
        } ?: dialogState.takeIf { it.isShowConfirmLandingDialog }?.let {
            // Not cancelable, so only a button closes it: positive confirms the landing, negative
            // stops it, and any close clears the flag.
            UiHelper.showResourceDialog(
                activity,
                title = R.string.flight_hold_paused_title,
                msg = R.string.flight_hold_paused_msg,
                pos = R.string.dialog_abort,
                neg = R.string.dialog_later,
                positiveListener = { _, _ -> activity.mainViewModel.confirmLanding() },
                onNegativeClickListener = { _, _ -> activity.mainViewModel.stopLanding() },
                onDismissListener = { _ -> activity.mainViewModel.dismissConfirmLandingDialog() },
                isCancelable = false
            )
        } ?: dialogState.takeIf { it.smartRTHCountdown > 0 }?.let {
            // Countdown message
            val currentSubtitle = activity.getString(R.string.flight_return_auto_sec, dialogState.smartRTHCountdown)
            
            // activeDialog persists across emissions, so for countdowns of 10, 9 and 8 the dialog
            // and spoken warning are created once on 10, and 9 and 8 only rewrite the message
            // text.
            val currentDialog = activity.activeDialog
            if (currentDialog != null) {
                // Update the message of the dialog already created, only if visible
                if (currentDialog.isShowing) {
                    // Looks up the platform's standard message view inside the shown dialog to
                    // replace its text in place.
                    val messageTextView = currentDialog.findViewById<View>(android.R.id.message) as TextView
                    messageTextView.text = currentSubtitle
                }
            } else {
                // Speak the safety alert warning directly from localized resources
                activity.speechService.speak(activity.getString(R.string.voice_signal_lost_warning))

                // Build dialog for the first time
                val title = activity.getString(R.string.flight_return_signal_lost_title)
                // Both buttons report through confirmSmartRth, and only the flag differs: true
                // here, false for negC.
                val posC = { _: DialogInterface, _: Int ->
                    activity.mainViewModel.confirmSmartRth(enableReturn = true)
                }
                val negC = { _: DialogInterface, _: Int ->
                    activity.mainViewModel.confirmSmartRth(enableReturn = false)
                }

                // When this dialog is dismissed activeDialog returns to null, so the next positive
                // countdown builds a fresh dialog and speaks the warning again.
                activity.activeDialog = UiHelper.showDialog(
                    ctx = activity,
                    titleStr = title,
                    msgStr = currentSubtitle,
                    positiveStr = activity.getString(R.string.flight_hold_position),
                    neg = activity.getString(R.string.dialog_later),
                    positiveListener = posC,
                    onNegativeClickListener = negC,
                    onDismissListener = { activity.activeDialog = null },
                    isCancelable = false
                )
            }
        } ?: dialogState.takeIf { it.showTakeOffDialog }?.let {
            // Negative is a no-op; any close, including back or outside touch, clears the flag
            // through the dismiss listener.
            UiHelper.showResourceDialog(
                activity,
                title = R.string.flight_auto_takeoff_title,
                msg = R.string.flight_auto_takeoff_msg,
                pos = R.string.flying_action_land_now,
                neg = R.string.dialog_later,
                positiveListener = { _, _ -> activity.mainViewModel.takeOff() },
                onNegativeClickListener = { _, _ -> },
                onDismissListener = { _ -> activity.mainViewModel.dismissTakeOffDialog() },
                isCancelable = true
            )
        } ?: dialogState.takeIf { it.isShowRTHOrLandDialog }?.let {
            // Three choices: positive returns home, negative lands now, neutral does nothing but
            // close.
            UiHelper.showResourceDialog(
                activity,
                title = R.string.flight_return_off_title,
                msg = R.string.flight_return_off_msg,
                pos = R.string.flight_hold_position,
                neg = R.string.dialog_abort,
                neutral = R.string.dialog_later,
                positiveListener = { _, _ -> activity.mainViewModel.returnHome() },
                onNegativeClickListener = { _, _ -> activity.mainViewModel.landNow() },
                onNeutralClickListener = { _, _ -> },
                onDismissListener = { _ -> activity.mainViewModel.dismissRTHOrLandDialog() },
                isCancelable = true
            )
        } ?: dialogState.takeIf { it.isShowExitEditModeDialog }?.let {
            // Both buttons end in ReadyToFly mode; only the positive saves the current flight
            // first.
            UiHelper.showResourceDialog(
                activity,
                title = R.string.flight_unfinished_title,
                msg = R.string.flight_unfinished_msg,
                pos = R.string.flight_mission_start,
                neg = R.string.btn_discard,
                neutral = R.string.dialog_later,
                positiveListener = { _, _ ->
                    activity.mainViewModel.saveCurrentFlight()
                    activity.mainViewModel.setMissionMode(MissionMode.ReadyToFly.value)
                },
                onNegativeClickListener = { _, _ -> activity.mainViewModel.setMissionMode(MissionMode.ReadyToFly.value) },
                onNeutralClickListener = { _, _ -> },
                onDismissListener = { _ -> activity.mainViewModel.dismissExitEditModeDialog() },
                isCancelable = true
            )
        } ?: dialogState.takeIf { it.isShowRecoverWaypointDialog }?.let {
            val title = activity.getString(R.string.takeover_flight_detected_title)
            // pendingIndex counts from zero, so index 4 is shown as 5.
            val message = activity.getString(R.string.takeover_flight_detected_msg, activity.mainViewModel.pendingIndex + 1)
            val posLabel = activity.getString(R.string.takeover_land_and_hide_btn)
            val negLabel = activity.getString(R.string.takeover_resume_survey_btn)
            // Abandoning recovery also hides the side sheet.
            val posC = { _: DialogInterface, _: Int ->
                activity.mainViewModel.abandonFlightRecovery()
                activity.sideSheetBehavior.hide()
            }
            // This clears the flag before resuming, and the dismiss listener clears it as well, so
            // the view model may see the dismiss call twice on this path.
            val negC = { _: DialogInterface, _: Int ->
                activity.mainViewModel.dismissRecoverWaypointDialog()
                activity.mainViewModel.resumeRecoveredMission()
            }

            UiHelper.showDialog(
                ctx = activity,
                titleStr = title,
                msgStr = message,
                positiveStr = posLabel,
                neg = negLabel,
                positiveListener = posC,
                onNegativeClickListener = negC,
                onDismissListener = { _ -> activity.mainViewModel.dismissRecoverWaypointDialog() },
                isCancelable = true
            )
        } ?: dialogState.takeIf { it.showStartWaypointFlightDialog }?.let {
            // The mode comes from the current errorState value, not from dialogState. Modes other
            // than Follow and Waypoint show nothing, but the when still yields Unit and stops the
            // chain.
            val appMode = activity.mainViewModel.errorState.value.appMode
            when (appMode) {
                LCAppMode.Follow -> {
                    // Course heading selects the curve message; every other heading mode selects
                    // the free message.
                    val subtitle = if (activity.mainViewModel.errorState.value.followHeadingMode == LCFollowHeadingMode.Course)
                        R.string.flight_ready_curve_msg else R.string.flight_ready_free_msg
                    UiHelper.showResourceDialog(
                        activity,
                        title = R.string.flight_ready_msg,
                        msg = subtitle,
                        pos = R.string.flight_prepare_takeoff,
                        neg = R.string.dialog_later,
                        positiveListener = { _, _ -> activity.mainViewModel.startFollow() },
                        onDismissListener = { _ -> activity.mainViewModel.dismissStartWaypointFlightDialog() },
                        isCancelable = true
                    )
                }
                LCAppMode.Waypoint -> {
                    // The builder's positive listener is an empty placeholder; it is replaced
                    // after showing, because the real handler needs views from the inflated
                    // layout.
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(R.string.flight_waypoint_ready_title)
                        .setView(R.layout.dialog_custom_mission)
                        .setPositiveButton(R.string.flight_prepare_takeoff) { _, _ -> }
                        .setNegativeButton(R.string.dialog_later) { _, _ -> }
                        .setOnDismissListener { activity.mainViewModel.dismissStartWaypointFlightDialog() }
                        .setCancelable(true).let { b ->
                            val generatedDialog = with(UiHelper) { b.showImmersiveDialog() }

                            val layoutWaypointSelector =
                                generatedDialog.findViewById<TextInputLayout>(R.id.flyWaypointSelectorEdit)
                            // pendingIndex counts from zero and the field shows it from one, so
                            // index 2 appears as "3"; with no waypoint flown yet (below zero) it offers the first.
                            layoutWaypointSelector?.editText?.setText((maxOf(activity.mainViewModel.pendingIndex, 0) + 1).toString())

                            val layoutEngineSelector =
                                generatedDialog.findViewById<TextInputLayout>(R.id.flyEngineSelectorLayout)
                            // The engine selector is visible only when the state asks for it; the
                            // waypoint field is always shown.
                            layoutEngineSelector?.visibility = if (dialogState.isShowFlightEngineSelector) View.VISIBLE else View.GONE
                            val textEngineLitchi =
                                activity.resources.getString(R.string.guide_pins_map_selection_engine_litchi)
                            val textEngineOnboard =
                                activity.resources.getString(R.string.guide_pins_map_selection_engine_onboard)
                            layoutEngineSelector?.hint = "$textEngineLitchi / $textEngineOnboard"

                            val arrayEngineConfig =
                                activity.resources.getStringArray(com.mibelio.litchipilot.R.array.developer_advanced_engine_list)
                            val textEngineOnboardAbort =
                                activity.resources.getString(R.string.guide_pins_map_selection_engine_onboard_abort)
                            val textEngineOnboardContinue =
                                activity.resources.getString(R.string.guide_pins_map_selection_engine_onboard_continue)
                            // Option index 0 pairs the first array entry with abort, 1 pairs the
                            // second entry with continue, and 2 pairs the second entry with abort,
                            // so the array needs at least two entries.
                            val atvEngineConfig = arrayOf(
                                "${arrayEngineConfig[0]} / $textEngineOnboardAbort",
                                "${arrayEngineConfig[1]} / $textEngineOnboardContinue",
                                "${arrayEngineConfig[1]} / $textEngineOnboardAbort"
                            )

                            // Maps the stored config to an option index: (Onboard, Abort) gives 2,
                            // (Onboard, Continue) gives 1, anything else gives 0.
                            val default = when (activity.mainViewModel.flightEngineConfig) {
                                Pair(LCFlightEngine.Onboard, LCOnboardSignalLossBehavior.Abort) -> 2
                                Pair(LCFlightEngine.Onboard, LCOnboardSignalLossBehavior.Continue) -> 1
                                else -> 0
                            }
                            (layoutEngineSelector?.editText as? MaterialAutoCompleteTextView)?.let { v ->
                                v.setSimpleItems(atvEngineConfig)
                                // Passing false stops the dropdown from filtering its list down to
                                // the preselected text.
                                v.setText(atvEngineConfig[default], false)
                            }

                            // Replaces the placeholder positive button now that the dialog's views
                            // exist.
                            generatedDialog.setButton(
                                DialogInterface.BUTTON_POSITIVE,
                                activity.resources.getString(R.string.flight_prepare_takeoff)
                            ) { _, _ ->
                                val parsedEngineConfig = when (layoutEngineSelector?.editText?.text.toString()) {
                                    atvEngineConfig[0] -> Pair(LCFlightEngine.Litchi, LCOnboardSignalLossBehavior.Abort)
                                    atvEngineConfig[1] -> Pair(LCFlightEngine.Onboard, LCOnboardSignalLossBehavior.Continue)
                                    atvEngineConfig[2] -> Pair(LCFlightEngine.Onboard, LCOnboardSignalLossBehavior.Abort)
                                    else -> null
                                }
                                // The waypoint text goes over raw, and may be null when the field
                                // is absent; turning it into an index is left to selectWaypoint.
                                activity.mainViewModel.selectWaypoint(layoutWaypointSelector?.editText?.text?.toString(), parsedEngineConfig)
                                activity.sideSheetBehavior.hide()
                            }
                        }
                }
                else -> {}
            }
        } ?: dialogState.takeIf { it.isShowAppModeMenu }?.let {
            // overflowMenu prevents a second popup while one is open; repeated emissions do
            // nothing until it is dismissed.
            if (activity.overflowMenu == null) {
                val flightModesLabels = activity.resources.getStringArray(R.array.drone_status_modes)
                // A TypedArray must be recycled after use, which happens once the loop is done.
                val flightModesIcons = activity.resources.obtainTypedArray(R.array.drone_status_icons)
                val flightModesSelector = activity.binding.actionButton

                activity.overflowMenu = PopupMenu(activity, flightModesSelector)
                val menu = activity.overflowMenu
                menu?.let {
                    val typedValue = TypedValue()
                    // Resolving with references followed leaves the final color int in data.
                    activity.theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)
                    val colorPrimary = typedValue.data

                    // Converts 4 dp to pixels for the icon inset; at density 2.0 this gives 8 px.
                    val iconStartPadding = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        4f, activity.resources.displayMetrics
                    ).toInt()
                    // Labels and icons are indexed by ordinal, so both resource arrays must follow
                    // the enum's declaration order.
                    for (appMode in LCAppMode.entries) {
                        val itemTitle = flightModesLabels[appMode.ordinal].uppercase()
                        val spannableTitle = SpannableString(itemTitle)
                        spannableTitle.setSpan(StyleSpan(Typeface.BOLD), 0, spannableTitle.length, 0)

                        // Only the mode currently active gets the primary color on top of the bold
                        // style.
                        if (appMode == activity.mainViewModel.errorState.value.appMode) {
                            spannableTitle.setSpan(
                                ForegroundColorSpan(colorPrimary), 0, spannableTitle.length, 0
                            )
                        }

                        // The ordinal is both the item id and its sort order, so the menu lists
                        // modes in enum order.
                        val item = it.menu.add(0, appMode.ordinal, appMode.ordinal, spannableTitle)
                        // A missing icon entry yields -1 as the resource id.
                        val iconDrawable = AppCompatResources.getDrawable(
                            activity, flightModesIcons.getResourceId(appMode.ordinal, -1)
                        )
                        item.icon = InsetDrawable(iconDrawable, iconStartPadding, 0, iconStartPadding, 0)
                    }
                    flightModesIcons.recycle()

                    it.setForceShowIcon(true)
                    it.setOnMenuItemClickListener { menuItem ->
                        activity.mainViewModel.changeAppMode(
                            LCAppMode.getByValue(menuItem.itemId.toUInt())!!
                        )
                        true
                    }
                    // Clearing overflowMenu lets the next emission with the flag build a fresh
                    // menu.
                    it.setOnDismissListener { _ ->
                        activity.overflowMenu = null
                        activity.mainViewModel.dismissFlightModesMenu()
                    }
                    it.show()
                }
            }
        } ?: dialogState.takeIf { it.showUnloadFlightDialog }?.let {
            // The positive button unloads the flight; the negative button just closes, and any
            // close clears the flag.
            UiHelper.showResourceDialog(
                activity,
                title = R.string.flight_unload_title,
                msg = R.string.flight_unload_msg,
                pos = R.string.flight_takeoff_action,
                neg = R.string.dialog_later,
                positiveListener = { _, _ -> activity.mainViewModel.unloadFlight() },
                onDismissListener = { _ -> activity.mainViewModel.dismissUnloadFlightDialog() },
                isCancelable = true
            )
        } ?: dialogState.takeIf { it.isShowNewVersionDialog }?.let {
            // The title is the prompt text followed by a colon and the version name.
            val dialogTitle = "${activity.getString(R.string.settings_check_version_now_prompt_title)}: ${dialogState.versionInfo.name}"
            // The tip line comes first, then the change notes, joined by a newline.
            val dialogMessage = listOf(
                activity.getString(R.string.new_version_tip),
                dialogState.versionInfo.changes
            ).joinToString("\n")
            val dialogAction = activity.getString(R.string.settings_check_version_now_prompt_action)

            UiHelper.showDialog(
                activity,
                dialogTitle,
                dialogMessage,
                positiveStr = dialogAction,
                positiveListener = { _, _ ->
                    activity.mainViewModel.downloadUpdate(activity)
                    UiHelper.createSnackbar(activity, activity.getString(R.string.cloud_update_download_notice), 5000)?.show()
                },
                onDismissListener = { _ -> activity.mainViewModel.dismissNewVersionDialog() },
                isCancelable = true
            )
        } ?: dialogState.takeIf { it.showVerifyEmailForBetaUpdatesDialog }?.let {
            // There is no negative button: positive requests email verification and neutral mutes
            // beta updates.
            UiHelper.showResourceDialog(
                activity,
                title = R.string.cloud_update_download_title,
                msg = R.string.cloud_update_download_msg,
                pos = R.string.cloud_update_download_trigger,
                neutral = R.string.dialog_cancel,
                positiveListener = { _, _ -> activity.mainViewModel.requestEmailVerification(activity) },
                onNeutralClickListener = { _, _ -> activity.mainViewModel.muteBetaUpdates() },
                onDismissListener = { _ -> activity.mainViewModel.dismissVerifyEmailForBetaUpdatesDialog() },
                isCancelable = true
            )
        } ?: dialogState.takeIf { it.showSDCardDetectedDialog }?.let {
            // The positive button switches storage to the SD card; the negative button only
            // closes.
            UiHelper.showResourceDialog(
                activity,
                title = R.string.storage_option_title,
                msg = R.string.storage_option_msg_default,
                pos = R.string.flight_takeoff_action,
                neg = R.string.dialog_later,
                positiveListener = { _, _ -> activity.mainViewModel.switchStorageToSdcard() },
                onNegativeClickListener = { _, _ -> },
                onDismissListener = { _ -> activity.mainViewModel.dismissSDCardDetectedDialog() },
                isCancelable = true
            )
        }
    }

}
