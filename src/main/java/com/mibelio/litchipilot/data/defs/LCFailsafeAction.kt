package com.mibelio.litchipilot.data.defs

/**
 * What the aircraft does when it loses the remote controller; value is its code in settings.
 */
enum class LCFailsafeAction(val value: Int) {
    Hover(0),
    Landing(1),
    GoHome(2),
    Unknown(255);

    companion object {
        fun from(value: UInt): LCFailsafeAction? = entries.firstOrNull { it.value.toUInt() == value }
    }
}
