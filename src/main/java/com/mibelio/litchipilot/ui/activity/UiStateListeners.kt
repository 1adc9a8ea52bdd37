/*
 * Starts one coroutine in the receiver scope for each ViewModel flow and sends every emitted value
 * to the matching MainActivity view or method. The collectors run side by side and stop only when
 * the scope is cancelled. No order between different flows is guaranteed. Calling this twice on
 * live scopes would run every handler twice.
 */
package com.mibelio.litchipilot.ui.activity

import android.content.Intent
import android.util.Log
import android.view.View
import com.mibelio.litchipilot.BuildConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 监听各 ViewModel 的 UI 状态 Flow
 */
fun CoroutineScope.listenUiStates(activity: MainActivity) {
    //请求清晰度
    launch {
        // Because this uses collectLatest, a newer quality value cancels a request that is still
        // running for the previous one.
        activity.settingsViewModel.requestVideoQuality.collectLatest {
            Log.d(MainActivity.TAG, "requestVideoQuality = $it")
            activity.streamManager.requestVideoQuality(it)
        }
    }

    // HUD内容
    launch {
        // Content values that are not listed fall into the empty else branch, so the display keeps
        // showing whatever it showed before.
        activity.hudContentViewModel.bottomLeftContentFlow.collectLatest { content ->
            when (content) {
                BottomLeftContent.Home_Point -> activity.binding.flightDataNew.displayLocation()
                BottomLeftContent.Home_Wind -> activity.binding.flightDataNew.displayMaxWindSpeed()
                BottomLeftContent.Home_RemainingFlightTime -> activity.binding.flightDataNew.displayRemainingFlightTime()
                BottomLeftContent.Home_BatteryTemperature -> activity.binding.flightDataNew.displayBatteryTemperature()
                BottomLeftContent.Home_CriticalBatteryVoltage -> activity.binding.flightDataNew.displayCriticalBatteryVoltage()
                BottomLeftContent.Home_SeriousLowBatteryVoltage -> activity.binding.flightDataNew.displaySeriousLowBatteryVoltage()
                else -> {}
            }
        }
    }

    // 跳转逻辑
    launch {
        // This uses collect rather than collectLatest, so a navigation event that arrives later
        // never cancels one that is still being handled.
        activity.hudNavigationViewModel.flowEvent.collect { event ->
            when (event) {
                HUDNavigationEvent.GoSetting -> activity.startActivity(
                    Intent(
                        activity,
                        SettingActivity::class.java
                    )
                )
                HUDNavigationEvent.GoHistory -> activity.startActivity(Intent(activity, HistoryActivity::class.java))
                HUDNavigationEvent.GoLog -> activity.startActivity(Intent(activity, LogcatActivity::class.java))
            }
        }
    }

    // HUD紧急提示
    launch {
        // This uses plain collect, so every emergency event reaches updateEmergencyMessage in the
        // order it was emitted.
        activity.hudEmergencyViewModel.emergencyEventFlow.collect { event ->
            activity.updateEmergencyMessage(event)
        }
    }

    // HUD
    launch {
        activity.hudStateViewModel.flightState.collectLatest { state ->
            activity.updateTelloUI(state)
        }
    }

    // Media State
    launch {
        activity.mediaViewModel.mediaBrowseState.collectLatest { state ->
            activity.updateMediaBrowseState(state)
        }
    }

    // Video Stream State
    launch {
        // Only STOPPED has an effect, which is to hide the loading spinner. The other states leave
        // the UI as it is.
        activity.streamingViewModel.streamState.collectLatest { state ->
            when (state) {
                VideoStreamState.PREPARING -> {

                }

                VideoStreamState.LOADING -> {

                }

                VideoStreamState.FIRST_I_FRAME -> {
                }

                VideoStreamState.STREAMING -> {
                }

                VideoStreamState.STOPPED -> {
                    activity.binding.spinKitLoading.visibility = View.GONE
                }
            }
        }
    }

    // Video Stream Info
    launch {
        activity.streamingViewModel.streamInfo.collect { streamInfo ->
            if (BuildConfig.DEBUG) {
                activity.updateStreamDebugInfo(streamInfo)
            }
            activity.onStreamInfoUpdated(streamInfo)
        }
    }

    // FPV
    launch {
        // The fullscreen state is handed to a UiStateCollector built around the activity instead
        // of to an inline lambda.
        activity.multiVideoChannelVM.fullscreenState.collect(UiStateCollector(activity))
    }

    // FPV拖拽
    launch {
        // GONE, rather than INVISIBLE, removes the info layout from the layout pass while it is
        // hidden.
        activity.settingsViewModel.fpvInfoVisible.collectLatest { visible ->
            activity.layoutInfo.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    // RunningState
    launch {
        // With collectLatest, a newer run state cancels a UI update for an older state that has
        // not finished.
        activity.hudScriptingViewModel.runState.collectLatest { state ->
            activity.updateScriptStateUI(state)
        }
    }
}
