/*
 * Holds one status warning as optional text plus a severity level.
 */
package com.mibelio.litchipilot.data.defs

/**
 * Missing text stays null, which toString prints as the word null.
 */
data class StatusWarning(
    val title: String? = null,
    val description: String? = null,
    val code: String? = null,
    val warningLevel: LCStatusWarningLevel = LCStatusWarningLevel.Unknown,
) {
    // The string form carries the LC-prefixed type name.
    override fun toString(): String =
        "LCStatusWarning(title=" + title + ", description=" + description + ", code=" + code +
            ", warningLevel=" + warningLevel + ")"
}
