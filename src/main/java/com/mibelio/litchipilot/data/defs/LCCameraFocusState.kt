package com.mibelio.litchipilot.data.defs

/**
 * State of the camera's focus.
 */
enum class LCCameraFocusState {
    Idle,
    Focusing,
    Successful,
    Failed,
    Unknown,
}
