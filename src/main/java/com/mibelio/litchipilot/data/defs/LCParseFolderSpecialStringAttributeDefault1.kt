package com.mibelio.litchipilot.data.defs

/** Identity filter for the folder's name attribute. */
object LCParseFolderSpecialStringAttributeDefault1 : (String) -> String {
    /**
     * Returns the input unchanged, so the folder name is stored as given.
     */
    override fun invoke(it: String): String = it
}
