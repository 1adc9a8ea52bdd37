/*
 * Turns each CameraUIState from a flow into view updates and sounds on MainActivity. emit hands
 * every value to updateUiState, which does four things: it picks the mode button icon (storage
 * errors override the mode icon), fills or hides the subtitle, toggles the progress bar and plays
 * start or stop sounds. Three fields on the activity carry state from one emission to the next:
 * photoStartTime, recordStartTime and lastStorageFullWarning. A start time of 0.0 means nothing is
 * running. The views are touched directly, so collection must run on the thread that owns them.
 */
package com.mibelio.litchipilot.ui.activity

import android.view.View
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.data.defs.LCCameraMode
import com.mibelio.litchipilot.ui.viewmodel.CameraUIState
import com.mibelio.litchipilot.util.UiHelper
import com.google.android.material.button.MaterialButton


import kotlinx.coroutines.flow.FlowCollector

/**
 * CameraModeStateCollector - Updates camera mode UI of [MainActivity] based on shooting state
 */
class CameraModeStateCollector(
    private val activity: MainActivity
) : FlowCollector<CameraUIState> {

    /**
     * Called once per flow value; the work is synchronous and never suspends.
     */
    override suspend fun emit(value: CameraUIState) {
        updateUiState(value)
    }

    private fun updateUiState(cameraModeState: CameraUIState) {
        // One clock reading is shared by the start times and the warning throttle, so they all
        // compare on the same time base.
        val currentTime = UiHelper.elapsedRealtimeSeconds
        val currentCameraMode = cameraModeState.cameraMode

        // Set icon
        val iconRes = when (currentCameraMode) {
            LCCameraMode.PhotoNormal -> R.drawable.baseline_photo_camera_24
            LCCameraMode.PhotoBurst -> R.drawable.baseline_burst_mode_24
            LCCameraMode.PhotoAEB -> R.drawable.baseline_exposure_24
            LCCameraMode.PhotoHDR -> R.drawable.baseline_hdr_on_24
            LCCameraMode.PhotoHighResolution -> R.drawable.baseline_settings_overscan_24
            // The stop icon shows while a run is active or a countdown is pending, e.g. countdown
            // 3 with isShootingInterval false still shows stop.
            LCCameraMode.PhotoInterval -> if (cameraModeState.isShootingInterval || cameraModeState.intervalCountdown > 0) R.drawable.ic_timelapse_stop else R.drawable.ic_timelapse
            LCCameraMode.PhotoSmart -> R.drawable.baseline_smart_toy_24
            LCCameraMode.VideoNormal -> if (cameraModeState.isRecording) R.drawable.ic_stop else R.drawable.baseline_videocam_24
            LCCameraMode.VideoHDR -> if (cameraModeState.isRecording) R.drawable.ic_stop else R.drawable.ic_video_hdr
            LCCameraMode.VideoSlowMotion -> if (cameraModeState.isRecording) R.drawable.ic_stop else R.drawable.ic_shutter_clock
            LCCameraMode.VideoNight -> if (cameraModeState.isRecording) R.drawable.ic_stop else R.drawable.baseline_brightness_3_24
            else -> R.drawable.gimbal_stabilization_24
        }.let {
            // Override icon if in error state
            when {
                // A missing card is checked first, so with both flags true the no-card icon wins.
                cameraModeState.isSDCardMissing -> R.drawable.ic_no_sd_card
                cameraModeState.isStorageFull -> R.drawable.ic_film_full_24
                else -> it
            }
        }

        // Update camera mode button icon
        (activity.binding.thirdButton as MaterialButton).setIconResource(iconRes)

        // Update subtitle text
        if (cameraModeState.recordingTimeStr != null) {
            activity.binding.subtitleText.visibility = View.VISIBLE
            activity.binding.subtitleText.text = cameraModeState.recordingTimeStr
        } else if (cameraModeState.cameraMode == LCCameraMode.PhotoInterval && cameraModeState.intervalCountdown > 0) {
            activity.binding.subtitleText.visibility = View.VISIBLE
            activity.binding.subtitleText.text = cameraModeState.intervalCountdown.toString()
        } else {
            activity.binding.subtitleText.visibility = View.GONE
        }

        // Update progressBar with isPhotoShooting
        activity.binding.progressBar.visibility =
            if (cameraModeState.isShootingPhoto) View.VISIBLE else View.GONE

        // Track when photo shooting started
        if (!cameraModeState.isShootingPhoto && activity.photoStartTime != 0.0) {
            // Clearing the start time when shooting ends lets the next run count as a new start.
            activity.photoStartTime = 0.0
        }
        // photoStartTime holds the start time; the 0.0 check makes the start sound play once per
        // shooting run, not on every emission.
        if (cameraModeState.isShootingPhoto && activity.photoStartTime == 0.0) {
            activity.photoStartTime = currentTime
            activity.soundManager.playShotStartSound()
        }

        // Track when video recording started
        if (!cameraModeState.isRecording && activity.recordStartTime != 0.0) {
            activity.recordStartTime = 0.0
            // The stop sound plays only on a true-to-false change, because recordStartTime is
            // nonzero only after a start was seen.
            activity.soundManager.playRecordStopSound()
        }
        if (cameraModeState.isRecording && activity.recordStartTime == 0.0) {
            activity.recordStartTime = currentTime
            activity.soundManager.playRecordStartSound()
        }

        // Announce a full storage at most once per minute
        if (cameraModeState.isStorageFull && currentTime > activity.lastStorageFullWarning + 60) {
            activity.lastStorageFullWarning = currentTime
            // Notify user via the speech service
            activity.speechService.speak(
                activity.getString(R.string.tts_camera_flash_full))
        }
    }
}
