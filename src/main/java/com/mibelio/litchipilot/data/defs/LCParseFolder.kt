/*
 * Maps the MissionFolder Parse class to a folder whose name, owner and optional parent folder are
 * read and written through property delegates; owner and parent fill the shareable base's abstract
 * slots that its ownership and ancestry checks read.
 */
package com.mibelio.litchipilot.data.defs

import com.parse.ParseClassName
import com.parse.ParseUser
import com.parse.ktx.delegates.ParseDelegate
import com.parse.ktx.delegates.StringParseDelegate

/**
 * A `@ParseClassName("MissionFolder")` object. Owns the folder's display
 * name, owner, and parent pointer.
 */
@ParseClassName("MissionFolder")
class LCParseFolder : LCParseShareableObject() {
    companion object {
        val simpleName: String? = LCParseFolder::class.simpleName
    }

    private val nameDelegate = StringParseDelegate<String>(
        null,
        LCParseFolderSpecialStringAttributeDefault1,
    )
    private val ownerDelegate = ParseDelegate<ParseUser>(null)
    /**
     * A null parent marks a top-level folder.
     */
    private val parentDelegate = ParseDelegate<LCParseFolder?>(null)

    override var owner: ParseUser by ownerDelegate
    override var parent: LCParseFolder? by parentDelegate

    var name: String by nameDelegate
}
