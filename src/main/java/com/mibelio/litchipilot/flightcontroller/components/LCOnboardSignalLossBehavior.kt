package com.mibelio.litchipilot.flightcontroller.components

/**
 * What an onboard mission does when the signal is lost. value is its code in mission files.
 */
enum class LCOnboardSignalLossBehavior(val value: Int) {
    Abort(0),
    Continue(1);

    companion object {
        fun fromValue(value: UInt): LCOnboardSignalLossBehavior? = entries.firstOrNull { it.value.toUInt() == value }
    }
}
