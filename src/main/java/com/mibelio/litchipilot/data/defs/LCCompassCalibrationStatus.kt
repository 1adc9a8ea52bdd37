package com.mibelio.litchipilot.data.defs

/**
 * Progress of a compass calibration.
 */
enum class LCCompassCalibrationStatus {
    IDLE,
    HORIZONTAL,
    VERTICAL,
    SUCCEEDED,
    FAILED,
    UNKNOWN,
}
