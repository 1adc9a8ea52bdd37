/*
 * Mutable legal-document record whose name defaults to "unknown" and version to zero.
 */
package com.mibelio.litchipilot.data.defs

data class LCLegalDoc(
    var name: String = "unknown",
    var isLocal: Boolean = false,
    var version: Int = 0,
    var changelog: String = ""
)

typealias LegalDoc = LCLegalDoc
