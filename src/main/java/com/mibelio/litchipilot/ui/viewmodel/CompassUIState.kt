/*
 * Holds only the compass calibration status, which starts at IDLE.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.data.defs.LCCompassCalibrationStatus

data class CompassUIState(
    val compassCalibState: LCCompassCalibrationStatus = LCCompassCalibrationStatus.IDLE // 指南针校准状态
)
