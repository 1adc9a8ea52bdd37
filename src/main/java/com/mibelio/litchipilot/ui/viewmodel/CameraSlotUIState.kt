/*
 * Immutable camera-slot UI state: the name button starts hidden and the primary feed slot defaults
 * to LEFT_OR_MAIN.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCComponentIndexType

data class CameraSlotUIState(
    val showCameraSlotNameBtn: Boolean = false, // 是否显示相机位名称按钮
    val primaryVideoFeedCameraSlot: LCComponentIndexType = LCComponentIndexType.LEFT_OR_MAIN,
)
