// Stand-in for the Parse SDK's ParseCloud. There is no cloud code here: the licence functions
// (checkLicense, lcplc, update_license) always refuse, whatever the parameters or settings, and
// every other function is answered with "Invalid function". Callbacks come on the main thread.
package com.parse;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class ParseCloud {
    private ParseCloud() {}

    @SuppressWarnings("unchecked")
    public static <T> void callFunctionInBackground(String name, Map<String, ?> params, FunctionCallback<T> callback) {
        HashMap<String, Object> refusal = new HashMap<>();
        ParseException error = null;
        switch (name) {
            case "checkLicense": // read as: no error, no licence
                refusal.put("hasLicense", false);
                refusal.put("err", 0);
                break;
            case "lcplc": // read as: a licence code no licence state has, expired at 1970
                refusal.put("c", -1);
                refusal.put("e", new Date(0));
                break;
            case "update_license": // read as: the update failed
                refusal.put("err", -1);
                break;
            default:
                error = new ParseException(ParseException.SCRIPT_ERROR, "Invalid function: \"" + name + "\"");
        }
        T result = error == null ? (T) refusal : null;
        ParseException e = error;
        ParseStore.onMain(() -> callback.done(result, e));
    }
}
