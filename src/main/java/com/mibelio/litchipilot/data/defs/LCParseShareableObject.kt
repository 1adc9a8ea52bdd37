/*
 * Gives shareable Parse objects an owner, a parent folder and a list of users they are shared
 * with, and answers permission questions from these, the object's ACL and the logged-in Parse
 * user. Where no user or ACL exists, the ownership and write checks return true only for objects
 * never saved, which have no objectId. Folder ancestry is checked through the parent pointer,
 * climbing only while each parent's data is loaded.
 */
package com.mibelio.litchipilot.data.defs

import com.parse.ParseObject
import com.parse.ParseUser
import com.parse.ktx.delegates.ParseDelegate

/**
 * Base for Parse objects that can be shared with other users and nested in
 * folders.
 */
abstract class LCParseShareableObject : ParseObject() {
    companion object {
        val simpleName: String? = LCParseShareableObject::class.simpleName
    }

    private val sharedWithDelegate = ParseDelegate<List<ParseUser>?>(null)
    abstract var owner: ParseUser
    abstract var parent: LCParseFolder?

    var sharedWith: List<ParseUser>? by sharedWithDelegate

    fun isWritableByCurrentUser(): Boolean {
        val user = ParseUser.getCurrentUser()
        val objectACL = acl
        // Only the ACL entry for the current user's id decides the result; for example, a
        // logged-in user looking at a saved object that has no ACL gets false.
        return if (user != null && objectACL != null) {
            objectACL.getWriteAccess(user.objectId)
        } else {
            objectId == null
        }
    }

    fun isParentDataAvailable(): Boolean {
        val p = parent
        return p != null && p.isDataAvailable
    }

    fun isOwnedByCurrentUser(): Boolean {
        val user = ParseUser.getCurrentUser()
        return if (user != null && owner != null) {
            owner.objectId == user.objectId
        } else {
            objectId == null
        }
    }

    fun isPublicReadable(): Boolean {
        return acl?.getPublicReadAccess() ?: false
    }

    fun hasSharedUsers(): Boolean {
        val users = sharedWith
        return !(users == null || users.isEmpty())
    }

    fun isOwnedAndShared(): Boolean = hasSharedUsers() && isOwnedByCurrentUser()

    fun isSharedWithCurrentUser(): Boolean {
        val user = ParseUser.getCurrentUser() ?: return false
        val users = sharedWith ?: return false
        return users.any { it.objectId == user.objectId }
    }

    /**
     * Whether the loaded parent folder has the given id (null stands for no
     * parent); with [recurse], loaded ancestors are checked too.
     */
    fun isAccessibleTo(objectId: String?, recurse: Boolean): Boolean {
        val parentAvailable = isParentDataAvailable()
        val parentId = if (parentAvailable) parent?.objectId else null
        // When the parent is not loaded, parentId is null, so a null objectId matches and this
        // returns true.
        if (parentId == objectId) return true
        if (recurse && parentAvailable) {
            val parentRef = parent ?: return false
            return parentRef.isAccessibleTo(objectId, true)
        }
        return false
    }
}
