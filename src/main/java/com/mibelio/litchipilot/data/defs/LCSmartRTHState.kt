package com.mibelio.litchipilot.data.defs

/**
 * State of the smart return-to-home countdown.
 */
enum class LCSmartRTHState {
    Unknown,
    Idle,
    CountingDown,
    Executed,
    Cancelled,
}
