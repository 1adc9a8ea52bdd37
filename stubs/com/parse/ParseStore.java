// Stand-in for the Parse server and the SDK's local datastore, kept in this process: the saved
// objects of each class (by objectId), the pins (objects by pin name), the users' passwords, the
// logged-in user and the installation. The state belongs to the app's files dir: a new one (a new
// install, or a new test's app) starts empty.
package com.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ParseStore {
    /** Guards every object's fields and all of the store. */
    static final Object LOCK = new Object();
    static final String DEFAULT_PIN = "_default";

    private static final Map<String, LinkedHashMap<String, ParseObject>> saved = new HashMap<>();
    private static final Map<String, LinkedHashSet<ParseObject>> pins = new HashMap<>();
    private static final Map<String, String> passwords = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static File filesDir;
    private static Handler mainHandler;
    static ParseUser currentUser;
    static ParseInstallation installation;

    private ParseStore() {}

    static void attach(Context app) {
        synchronized (LOCK) {
            File dir = app.getFilesDir();
            if (filesDir != null && !filesDir.equals(dir)) {
                saved.clear();
                pins.clear();
                passwords.clear();
                currentUser = null;
                installation = null;
            }
            filesDir = dir;
        }
    }

    /** The app's files dir once Parse is initialized, else null. */
    static File filesDir() {
        synchronized (LOCK) {
            return filesDir;
        }
    }

    /**
     * Runs a callback on the main thread, as the SDK delivers its callbacks there: at once when
     * called on it (so a caller blocking the main thread for the answer gets it), else posted.
     */
    static void onMain(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (main.isCurrentThread()) {
            r.run();
            return;
        }
        synchronized (LOCK) {
            if (mainHandler == null) mainHandler = new Handler(main);
        }
        mainHandler.post(r);
    }

    /** The error of a task as the callbacks get it. */
    static ParseException asParseException(Exception e) {
        return e == null || e instanceof ParseException ? (ParseException) e : new ParseException(e);
    }

    /** A new random id of letters and digits. */
    static String newId(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    // --- saved objects (the server side)

    static ParseObject find(String className, String objectId) {
        Map<String, ParseObject> m = saved.get(className);
        return m == null || objectId == null ? null : m.get(objectId);
    }

    static void put(ParseObject o) {
        LinkedHashMap<String, ParseObject> m = saved.get(o.getClassName());
        if (m == null) saved.put(o.getClassName(), m = new LinkedHashMap<>());
        m.put(o.getObjectId(), o);
    }

    static void remove(ParseObject o) {
        Map<String, ParseObject> m = saved.get(o.getClassName());
        if (m != null) m.remove(o.getObjectId());
    }

    static List<ParseObject> savedOf(String className) {
        Map<String, ParseObject> m = saved.get(className);
        return m == null ? new ArrayList<>() : new ArrayList<>(m.values());
    }

    // --- pins (the local datastore)

    static void pin(String name, List<? extends ParseObject> objects) {
        String key = name == null ? DEFAULT_PIN : name;
        LinkedHashSet<ParseObject> set = pins.get(key);
        if (set == null) pins.put(key, set = new LinkedHashSet<>());
        set.addAll(objects);
    }

    static void unpin(String name, ParseObject o) {
        Set<ParseObject> set = pins.get(name == null ? DEFAULT_PIN : name);
        if (set != null) set.remove(o);
    }

    static List<ParseObject> pinned(String name) {
        Set<ParseObject> set = pins.get(name == null ? DEFAULT_PIN : name);
        return set == null ? new ArrayList<>() : new ArrayList<>(set);
    }

    // --- users

    static void setPassword(String userId, String password) {
        passwords.put(userId, password);
    }

    static boolean passwordMatches(String userId, String password) {
        String p = passwords.get(userId);
        return p != null && p.equals(password);
    }
}
