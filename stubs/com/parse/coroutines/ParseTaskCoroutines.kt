// Stand-in for the Parse SDK's coroutines helpers on bolts tasks: suspend until the task is
// complete, then give its result or throw its error.
package com.parse.coroutines

import com.parse.boltsinternal.Task
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

@Suppress("UNCHECKED_CAST")
suspend fun <T> Task<T>.suspendGet(dispatcher: CoroutineDispatcher = Dispatchers.IO): T =
    withContext(dispatcher) {
        suspendCancellableCoroutine { c ->
            whenDone { if (isFaulted) c.resumeWithException(error) else c.resume(result as T) }
        }
    }

suspend fun Task<Void>.suspendRun(dispatcher: CoroutineDispatcher = Dispatchers.IO) {
    suspendGet(dispatcher)
}
