package com.mibelio.litchipilot.data.defs

/**
 * Severity of a status warning, lowest first.
 */
enum class LCStatusWarningLevel {
    Unknown,
    Normal,
    Notice,
    Caution,
    Warning,
    Serious_Warning,
}
