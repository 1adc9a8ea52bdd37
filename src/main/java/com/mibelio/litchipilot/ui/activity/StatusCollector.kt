/*
 * Turns each pair of drone-avoid state and fullscreen state into the obstacle and downward
 * distance labels, and manages the activity's collision warning job. Each label shows only when
 * its text is non-null and the primary feed is not fullscreen. Every emission writes the sleep
 * time to collisionWarningInterval. The activity's collisionWarningJob field records whether the
 * loop is running.
 */
package com.mibelio.litchipilot.ui.activity

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.mibelio.litchipilot.ui.viewmodel.DroneAvoidUIState
import com.mibelio.litchipilot.ui.viewmodel.MultiVideoChannelFullscreenState
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class StatusCollector(
    private val activity: MainActivity,
) : FlowCollector<Pair<DroneAvoidUIState, MultiVideoChannelFullscreenState>> {

    override suspend fun emit(value: Pair<DroneAvoidUIState, MultiVideoChannelFullscreenState>) {
        renderStatus(value)
    }
    private suspend fun renderStatus(value: Pair<DroneAvoidUIState, MultiVideoChannelFullscreenState>) {
        val droneState = value.first
        val videoState = value.second
        // The text is assigned even when it is null, because the visibility line below hides the
        // label in that case.
        activity.binding.addressText.text = droneState.nearestObstacleDistanceTxt
        activity.binding.addressText.isVisible =
            droneState.nearestObstacleDistanceTxt != null && !videoState.isPrimaryVideoFeedShownFullScreen
        activity.binding.descriptionText.text = activity.getString(2131888522,
            droneState.downwardDistanceTxt)
        activity.binding.descriptionText.isVisible =
            droneState.downwardDistanceTxt != null && !videoState.isPrimaryVideoFeedShownFullScreen

        activity.collisionWarningInterval = droneState.collisionWarningSleepTime

        // A positive sleep time starts collisionWarningLoop; the null check keeps later emissions from
        // launching a second job.
        if (droneState.collisionWarningSleepTime > 0) {
            if (activity.collisionWarningJob == null) {
                activity.collisionWarningJob = activity.lifecycleScope.launch {
                    activity.collisionWarningLoop(this)
                }
            }
        } else {
            if (activity.collisionWarningJob != null) {
                // cancelAndJoin suspends this emission until the loop has finished, and clearing
                // the field lets a later positive sleep time launch a new loop.
                activity.collisionWarningJob!!.cancelAndJoin()
                activity.collisionWarningJob = null
            }
        }
    }
}
