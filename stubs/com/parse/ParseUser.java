// Stand-in for the Parse SDK's ParseUser, a plain sign-in: a user signs up with a username,
// password and optional email (kept in the stand-in's store; names and emails are unique), then
// logs in with that username and password and becomes the current user until logOut. A wrong
// username or password is refused with a ParseException.
package com.parse;

import com.parse.boltsinternal.Task;

/**
 * Unlike the Parse SDK, which signs users up and logs them in on a background thread through the
 * server, the background calls here do their work on the calling thread before returning, and
 * check names and passwords against this process's store.
 */
@ParseClassName("_User")
public class ParseUser extends ParseObject {
    private String password;
    private String sessionToken;
    private boolean signingUp;

    public ParseUser() {
        super();
    }

    /** The logged-in user, or null. */
    public static ParseUser getCurrentUser() {
        synchronized (ParseStore.LOCK) {
            // This stub keeps the current user only in process memory, while the Parse SDK keeps
            // it on disk across app launches.
            return ParseStore.currentUser;
        }
    }

    public static void logInInBackground(String username, String password, LogInCallback callback) {
        Task<ParseUser> task = Task.call(() -> logIn(username, password));
        ParseStore.onMain(() -> callback.done(task.getResult(), ParseStore.asParseException(task.getError())));
    }

    public static void logOut() {
        synchronized (ParseStore.LOCK) {
            if (ParseStore.currentUser != null) ParseStore.currentUser.sessionToken = null;
            ParseStore.currentUser = null;
        }
    }

    public void signUpInBackground(SignUpCallback callback) {
        Task<Void> task = Task.call(() -> {
            signUp();
            return null;
        });
        ParseStore.onMain(() -> callback.done(ParseStore.asParseException(task.getError())));
    }

    public String getUsername() {
        return getString("username");
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public String getEmail() {
        return getString("email");
    }

    public void setEmail(String email) {
        put("email", email);
    }

    /** Kept for signing up; it is never a field and never read back. */
    public void setPassword(String password) {
        synchronized (ParseStore.LOCK) {
            this.password = password;
        }
    }

    public String getSessionToken() {
        synchronized (ParseStore.LOCK) {
            return sessionToken;
        }
    }

    private static ParseUser logIn(String username, String password) throws ParseException {
        if (username == null || username.isEmpty()) {
            throw new ParseException(ParseException.USERNAME_MISSING, "Username is required.");
        }
        if (password == null || password.isEmpty()) {
            throw new ParseException(ParseException.PASSWORD_MISSING, "Password is required.");
        }
        synchronized (ParseStore.LOCK) {
            for (ParseObject o : ParseStore.savedOf("_User")) {
                ParseUser u = (ParseUser) o;
                if (username.equals(u.valueOf("username", true))
                        && ParseStore.passwordMatches(u.getObjectId(), password)) {
                    u.refreshFromStore();
                    // The token is made here from random letters and digits, while the Parse SDK
                    // gets the session token from the server.
                    u.sessionToken = "r:" + ParseStore.newId(32);
                    ParseStore.currentUser = u;
                    return u;
                }
            }
        }
        throw new ParseException(ParseException.OBJECT_NOT_FOUND, "Invalid username/password.");
    }

    private void signUp() throws ParseException {
        synchronized (ParseStore.LOCK) {
            if (getObjectId() != null) {
                throw new ParseException(ParseException.OTHER_CAUSE, "This user has already signed up.");
            }
            signingUp = true;
        }
        try {
            save();
        } finally {
            synchronized (ParseStore.LOCK) {
                signingUp = false;
            }
        }
        synchronized (ParseStore.LOCK) {
            ParseStore.setPassword(getObjectId(), password);
            password = null;
            sessionToken = "r:" + ParseStore.newId(32);
            ParseStore.currentUser = this;
        }
    }

    @Override
    void beforeFirstSave() throws ParseException {
        if (!signingUp) {
            throw new ParseException(ParseException.OTHER_CAUSE, "A user must sign up before it is saved.");
        }
        String username = getUsername();
        String email = getEmail();
        if (username == null || username.isEmpty()) {
            throw new ParseException(ParseException.USERNAME_MISSING, "Username is required.");
        }
        if (password == null || password.isEmpty()) {
            throw new ParseException(ParseException.PASSWORD_MISSING, "Password is required.");
        }
        for (ParseObject u : ParseStore.savedOf("_User")) {
            if (username.equals(u.valueOf("username", true))) {
                throw new ParseException(ParseException.USERNAME_TAKEN, "Account already exists for this username.");
            }
            if (email != null && email.equalsIgnoreCase(String.valueOf(u.valueOf("email", true)))) {
                throw new ParseException(ParseException.EMAIL_TAKEN, "Account already exists for this email address.");
            }
        }
    }
}
