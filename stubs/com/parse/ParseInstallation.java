// Stand-in for the Parse SDK's ParseInstallation: the one installation object of this app, saved
// like any other object into the stand-in's store.
package com.parse;

import java.util.UUID;

@ParseClassName("_Installation")
public class ParseInstallation extends ParseObject {
    public ParseInstallation() {
        super();
    }

    public static ParseInstallation getCurrentInstallation() {
        synchronized (ParseStore.LOCK) {
            if (ParseStore.installation == null) {
                ParseStore.installation = new ParseInstallation();
                ParseStore.installation.put("installationId", UUID.randomUUID().toString());
            }
            return ParseStore.installation;
        }
    }
}
