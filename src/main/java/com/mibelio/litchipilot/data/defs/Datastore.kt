/*
 * A serializable record of a license-check timestamp and a check string.
 */
package com.mibelio.litchipilot.data.defs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit serial name fixes the encoded type name, independent of this class's name.
 */
@Serializable
@SerialName("com.mibelio.litchipilot.data.defs.LCDatastore")
data class Datastore(
    val licenseCheckTime: Long = 0L,
    val checkString: String = "check"
) {
    override fun toString(): String {
        return "LCDatastore(licenseCheckTime=$licenseCheckTime, checkString=$checkString)"
    }
}
