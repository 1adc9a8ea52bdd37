// Stand-in for the Parse SDK's SaveCallback: called on the main thread with null once saved, or the error.
package com.parse;

public interface SaveCallback {
    void done(ParseException e);
}
