package com.mibelio.litchipilot.ui.viewmodel

/**
 * 管理多通道视频全屏显示状态。
 *
 * @property isPrimaryVideoFeedShownFullScreen 一个布尔值，如果主要视频流处于全屏模式，则为true；否则为false。
 */
internal data class MultiVideoChannelFullscreenState (
    val isPrimaryVideoFeedShownFullScreen: Boolean = false
)
