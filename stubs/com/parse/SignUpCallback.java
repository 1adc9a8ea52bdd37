// Stand-in for the Parse SDK's SignUpCallback: called on the main thread with null once signed up, or the error.
package com.parse;

public interface SignUpCallback {
    void done(ParseException e);
}
