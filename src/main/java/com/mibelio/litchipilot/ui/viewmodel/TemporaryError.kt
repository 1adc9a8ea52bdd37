/*
 * Holds an error's title and description as Ints defaulting to 0 and as nullable Strings
 * defaulting to null; each getter returns its field unchanged.
 */
package com.mibelio.litchipilot.ui.viewmodel

data class TemporaryError(
    val title: Int = 0,
    val desc: Int = 0,
    val titleStr: String? = null,
    val descStr: String? = null
) {
    val descValue: Int get() = desc
    val descStrValue: String? get() = descStr
    val titleValue: Int get() = title
    val titleStrValue: String? get() = titleStr

}
