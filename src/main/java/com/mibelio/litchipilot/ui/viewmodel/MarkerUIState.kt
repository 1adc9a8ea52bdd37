package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.Location2

/**
 * 表示标记的UI状态。
 *
 * @property pauseLocation 暂停位置，未设置时为null。
 */
data class MarkerUIState(
    val pauseLocation: Location2? = null
)
