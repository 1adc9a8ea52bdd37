/*
 * Immutable snapshot of camera status. Because it is a data class, changes are made with copy(). A
 * default instance has mode Unknown, a null recording time, a zero countdown and every flag false.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCCameraMode

data class CameraUIState(
    val cameraMode: LCCameraMode = LCCameraMode.Unknown, // 相机模式
    val isRecording: Boolean = false, // 是否正在录制
    val recordingTimeStr: String? = null, // 录制时间字符串
    val isShootingInterval: Boolean = false,
    val intervalCountdown: Int = 0,

    val isShootingPhoto: Boolean = false,
    val isStorageFull: Boolean = false, // 存储是否已满
    val isSDCardMissing: Boolean = false // SD卡是否缺失
)
