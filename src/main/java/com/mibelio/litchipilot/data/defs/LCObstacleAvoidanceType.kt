package com.mibelio.litchipilot.data.defs

/**
 * What the aircraft does before an obstacle; value() is its code in settings.
 */
enum class LCObstacleAvoidanceType(private val code: Int) {
    Closed(0),
    Brake(1),
    Bypass(2),
    Unknown(255);

    fun value(): Int = code

    companion object {
        fun from(value: UInt): LCObstacleAvoidanceType? = entries.firstOrNull { it.code.toUInt() == value }
    }
}
