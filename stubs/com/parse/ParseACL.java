// Stand-in for the Parse SDK's ParseACL: which users may write an object. The stand-in's store
// refuses a save or delete by any other user; reading is not restricted.
package com.parse;

import java.util.HashSet;
import java.util.Set;

public class ParseACL {
    private final Set<String> writers = new HashSet<>();

    public ParseACL() {}

    /** Lets the owner write, and no one else. */
    public ParseACL(ParseUser owner) {
        if (owner != null && owner.getObjectId() != null) writers.add(owner.getObjectId());
    }

    public boolean getWriteAccess(String userId) {
        return writers.contains(userId);
    }

    /** No caller grants public access, so no ACL here has it. */
    public boolean getPublicReadAccess() {
        return false;
    }

    boolean canWrite(ParseUser user) {
        return user != null && getWriteAccess(user.getObjectId());
    }
}
