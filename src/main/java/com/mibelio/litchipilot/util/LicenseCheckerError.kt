package com.mibelio.litchipilot.util

/**
 * The answer of a licence check; value is the licence state code the server sends as "c".
 */
enum class LicenseCheckerError(val value: UInt) {
    Success(0u),
    NoLicense(1u),
    NotConnectedToInternet(2u),
    NotConnectedToAccount(3u),
    ServerError(4u);

    companion object {
        fun fromValue(value: UInt): LicenseCheckerError? = entries.firstOrNull { it.value == value }
    }
}
