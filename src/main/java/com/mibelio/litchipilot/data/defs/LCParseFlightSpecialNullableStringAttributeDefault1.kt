package com.mibelio.litchipilot.data.defs

/** Identity filter for a nullable string attribute. */
object LCParseFlightSpecialNullableStringAttributeDefault1 : (String) -> String {
    /**
     * Returns the input unchanged; no trimming or defaulting is applied.
     */
    override fun invoke(it: String): String = it
}
