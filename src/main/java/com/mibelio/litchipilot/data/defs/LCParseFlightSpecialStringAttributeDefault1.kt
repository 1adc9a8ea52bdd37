package com.mibelio.litchipilot.data.defs

/** Identity filter for a string attribute. */
object LCParseFlightSpecialStringAttributeDefault1 : (String) -> String {
    /**
     * Returns the input unchanged; no trimming or defaulting is applied.
     */
    override fun invoke(it: String): String = it
}
