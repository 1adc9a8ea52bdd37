/*
 * Maps rows of the Parse class "AppBuild" to a Kotlin object whose properties read and write that
 * row's fields through Parse KTX delegates.
 */
package com.mibelio.litchipilot.data.defs

import com.parse.ParseClassName
import com.parse.ParseObject
import com.parse.ktx.delegates.IntParseDelegate
import com.parse.ktx.delegates.stringAttribute

@ParseClassName("AppBuild")
class LCParseAppBuild : ParseObject() {
    var channel: String by stringAttribute()
    /**
     * A null name makes the delegate use the property name as the field key, the same as the
     * string attributes.
     */
    var versionCode by IntParseDelegate(null)
    var versionName: String by stringAttribute()
    var applicationId: String by stringAttribute()
    var changes: String by stringAttribute()
    var fileUrl: String by stringAttribute()

    companion object {
        val simpleName = LCParseAppBuild::class.simpleName
    }
}
