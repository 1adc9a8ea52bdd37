/*
 * Wraps Parse's callback-based login and sign-up in suspend functions: each one suspends the
 * caller, starts the background call, and then resumes with the result or rethrows the exception
 * the callback reports.
 */
@file:JvmName("ParseUserCoroutinesExtensions")

package com.parse.coroutines

import com.parse.LogInCallback
import com.parse.ParseUser
import com.parse.SignUpCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun parseLogIn(username: String, password: String): ParseUser {
    return suspendCoroutine {
        ParseUser.logInInBackground(username, password, LogInCallback { user, e ->
            if (e == null) {
                it.resume(user)
            } else {
                it.resumeWithException(e)
            }
        })
    }
}

suspend fun ParseUser.suspendSignUp(): ParseUser {
    return suspendCoroutine { continuation ->
        signUpInBackground(SignUpCallback {
            if (it == null) {
                // Resumes with the receiver itself, since the sign-up callback carries only an
                // error and no user.
                continuation.resume(this)
            } else {
                continuation.resumeWithException(it)
            }
        })
    }
}
