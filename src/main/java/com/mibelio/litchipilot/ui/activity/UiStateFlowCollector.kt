/*
 * Re-renders the main screen whenever the UI state or the fullscreen state changes. combine pairs
 * the latest value of each, and every pair sets the title, the button icons and their visibility,
 * the temporary error snackbar and the warning label. It also speaks connection changes, reveals
 * the info group, minimizes the map, hides the side sheet and re-applies the map layout. The
 * activity fields videoVisible and mapMinimized carry state between emissions.
 */
package com.mibelio.litchipilot.ui.activity

import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.data.MissionMode
import com.mibelio.litchipilot.data.defs.LCAppMode
import com.mibelio.litchipilot.data.defs.LCFollowHeadingMode
import com.mibelio.litchipilot.data.defs.LCStatusWarningLevel
import com.mibelio.litchipilot.util.UiHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.sidesheet.SideSheetBehavior
import java.util.Locale
import kotlinx.coroutines.flow.combine

/**
 * combine waits until both flows have emitted once, then re-emits with the latest of each whenever
 * either changes.
 */
internal suspend fun MainActivity.collectUiState() {
    combine(
        mainViewModel.uiStateFlow(),
        fullscreenStateFlow(),
        ::Pair,
    ).collect { (state, fullscreenState) ->
        // While going home or landing most mission controls are hidden
        val singleFullscreen = state.isGoingHome || state.isLanding

        // Titles are indexed by the enum ordinal, so the array must list one title per LCAppMode
        // constant in declaration order.
        val titles = resources.getStringArray(R.array.appModeTitles)
        val idx = state.appMode.ordinal
        // Locale.ROOT makes the uppercasing independent of the device language.
        binding.titleText.text = titles[idx].uppercase(Locale.ROOT)

        (binding.tenthButton as MaterialButton).setIconResource(
            if (state.followHeadingMode == LCFollowHeadingMode.Course) {
                R.drawable.ic_baseline_directions_car_24
            } else {
                R.drawable.ic_baseline_down_cast_24
            },
        )

        (binding.cancelButton as MaterialButton).setIconResource(
            if (state.missionMode == MissionMode.ReadyToFly || state.isMissionPaused) {
                R.drawable.ic_baseline_play_circle_outline_24
            } else {
                R.drawable.ic_baseline_pause_circle_outline_24
            },
        )

        (binding.doneButton as MaterialButton).setIconResource(
            if (!state.isFlying) {
                R.drawable.ic_mapbox_ic_check_24px
            } else {
                R.drawable.ic_check_disabled
            },
        )

        binding.doneButton.isVisible = state.isFlightControllerConnected && !singleFullscreen
        // In Waypoint mode, cancel appears only once a mission is loaded. It never appears in
        // ManualFlight, without a flight controller, or while going home or landing.
        binding.cancelButton.isVisible = state.isFlightControllerConnected &&
            !singleFullscreen &&
            (
                state.appMode != LCAppMode.Waypoint ||
                    state.isMissionLoaded
                ) &&
            state.appMode != LCAppMode.ManualFlight
        // Unlike the other controls, settings stays visible while going home or landing.
        binding.settingsButton.isVisible =
            state.missionMode == MissionMode.Fly || singleFullscreen
        binding.ninthButton.isVisible =
            state.appMode == LCAppMode.Waypoint &&
            state.missionMode == MissionMode.ReadyToFly &&
            !singleFullscreen
        binding.eighthButton.isVisible =
            state.appMode == LCAppMode.Waypoint &&
            state.missionMode == MissionMode.ReadyToFly &&
            !singleFullscreen
        binding.backButton.isVisible = false
        binding.tenthButton.isVisible = state.appMode == LCAppMode.Follow && !singleFullscreen

        // The error is read from this local copy, so clearing it in the view model first does not
        // lose it.
        state.temporaryError?.let { error ->
            mainViewModel.clearTemporaryError()
            // A resource id of 0 means no resource, so the plain string is used, or an empty one
            // if that is null.
            val title = if (error.title != 0) {
                resources.getString(error.title)
            } else {
                error.titleStr ?: ""
            }
            val message = if (error.desc != 0) {
                resources.getString(error.desc)
            } else {
                error.descStr ?: ""
            }
            // With an empty message nothing is shown, even when there is a title. For example,
            // title "GPS" and message "Weak" give "GPS: Weak".
            if (message.isNotEmpty()) {
                UiHelper.createSnackbar(
                    this,
                    (if (title.isNotEmpty()) "$title: " else "") + message,
                    5000,
                )?.show()
            }
        }

        binding.labelText.text = state.statusWarning?.description
        // A missing warning counts as ordinal 0. The label is hidden below Notice level, or while
        // primary video is fullscreen.
        binding.labelText.isGone =
            (state.statusWarning?.warningLevel?.ordinal ?: 0) <
                LCStatusWarningLevel.Notice.ordinal ||
                fullscreenState.isPrimaryVideoFeedShownFullScreen

        // videoVisible still holds the previous emission's value here. Speech therefore fires only
        // when both links were up and exactly one has dropped. Losing both at once stays silent.
        if (videoVisible) {
            if (!state.isFlightControllerConnected && state.isRemoteControllerConnected) {
                speechService.speak(getString(R.string.drone_disconnected))
            } else if (state.isFlightControllerConnected && !state.isRemoteControllerConnected) {
                speechService.speak(getString(R.string.remote_controller_disconnected))
            }
        }
        // This is updated after the check above, so the next emission compares against this one.
        videoVisible = state.isFlightControllerConnected && state.isRemoteControllerConnected
        if (videoVisible) {
            // This branch only ever shows the info group; it never hides it.
            if (!binding.infoGroup.isVisible && !fullscreenState.isPrimaryVideoFeedShownFullScreen) {
                binding.infoGroup.isVisible = true
            }
        }
        // mapMinimized latches to true, so the announcement is spoken at most once.
        if (state.homePointIsSet && !mapMinimized) {
            mapMinimized = true
            speechService.speak(getString(R.string.map_minimized))
        }
        if (!state.isMissionLoaded) {
            if (sideSheetBehavior.state == SideSheetBehavior.STATE_EXPANDED) {
                sideSheetBehavior.hide()
            }
        }

        // This is skipped when the fragment is null or its map is fullscreen. The layout is
        // re-applied only when the waypoint-mode test equals compactLayout.
        if (!fullscreenState.isPrimaryVideoFeedShownFullScreen && !state.isFlightControllerConnected) {
            mapFragment?.takeIf { !it.fullScreen }?.let {
                if (isWaypointMode(state.appMode) == it.compactLayout) {
                    applyMapLayoutMode()
                }
            }
        }
    }
}
