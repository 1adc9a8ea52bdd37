// Stand-in for the Parse SDK's FunctionCallback: called on the main thread with a cloud function's
// result, or the error.
package com.parse;

public interface FunctionCallback<T> {
    void done(T object, ParseException e);
}
