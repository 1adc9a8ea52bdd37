// Relies on internal kotlinx.coroutines and stdlib declarations.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Starts undispatched coroutine.
 */
internal fun <T> (suspend () -> T).startCoroutineUndispatched(completion: Continuation<T>) {
    // The probe hook may wrap completion; every later resume goes through this returned
    // continuation, so the raw completion is never resumed directly.
    val coroutine = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        // Installs the thread-local elements of the completion's context on the current thread and
        // keeps the previous state, so the block sees its own context while running on the
        // caller's thread.
        val oldValue =
            updateThreadContext(
                context,
                null
            )
        try {
            startCoroutineUninterceptedOrReturn(coroutine)
        } finally {
            // Runs in finally, so the caller's thread state is put back whether the block returns,
            // suspends or throws.
            restoreThreadContext(
                context,
                oldValue
            )
        }
    } catch (e: Throwable) {
        // A synchronous throw before the first suspension becomes a failed completion; the early
        // return keeps the value path below from resuming a second time.
        coroutine.resumeWithException(e)
        return
    }
    // On COROUTINE_SUSPENDED the block resumes completion itself later; resuming here as well
    // would resume it twice.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        coroutine.resume(value as T)
    }
}

/**
 * Starts undispatched coroutine.
 */
internal fun <R, T> (suspend R.() -> T).startCoroutineUndispatchedWithReceiver(
    receiver: R,
    completion: Continuation<T>
) {
    // Same sequence as startCoroutineUndispatched, with receiver passed as the block's receiver.
    val coroutine = probeCoroutineCreated(
        completion
    )
    val value = try {
        val context = completion.context
        val oldValue =
            updateThreadContext(
                context,
                null
            )
        try {
            startCoroutineUninterceptedOrReturn(
                receiver,
                coroutine
            )
        } finally {
            restoreThreadContext(
                context,
                oldValue
            )
        }
    } catch (e: Throwable) {
        coroutine.resumeWithException(e)
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        coroutine.resume(value as T)
    }
}

/**
 * Starts coroutine without dispatching and without switching the thread context.
 */
internal fun <T> (suspend () -> T).startCoroutineNoContext(completion: Continuation<T>) {
    // Same start-and-resume sequence, but thread context elements are not installed around the
    // call.
    val coroutine = probeCoroutineCreated(completion)
    val value = try {
        startCoroutineUninterceptedOrReturn(coroutine)
    } catch (e: Throwable) {
        coroutine.resumeWithException(e)
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        coroutine.resume(value as T)
    }
}

/**
 * Runs [block] with the probed [completion] and resumes it unless [block] suspended.
 */
internal fun <T> startCoroutineReversed(completion: Continuation<T>, block: (Continuation<T>) -> Any?) {
    val coroutine = probeCoroutineCreated(completion)
    val value = try {
        // block gets the probed continuation and must return either a result or
        // COROUTINE_SUSPENDED.
        block(coroutine)
    } catch (e: Throwable) {
        coroutine.resumeWithException(e)
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        coroutine.resume(value as T)
    }
}

/**
 * Runs [block] in this scope without dispatching; returns its result or [COROUTINE_SUSPENDED].
 */
internal fun <T, R> ScopeCoroutine<T>.awaitCompletion(receiver: R, block: suspend R.() -> T): Any? {
    // The block runs with this scope as its continuation, and a throw is turned into
    // CompletedExceptionally so it passes through the scope's completion along with its children.
    val result: Any? = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    // makeCompletingOnce returns COMPLETING_WAITING_CHILDREN while children are still active; the
    // scope then finishes later and resumes the caller through its own continuation.
    val state = makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) {
        return COROUTINE_SUSPENDED
    }
    if (state is CompletedExceptionally) {
        throw state.cause
    }
    // Final states may be internally boxed; unboxState yields the plain value.
    return state.unboxState()
}

/**
 * Like [awaitCompletion], but a timeout raised by this scope itself is not rethrown.
 */
internal fun <T, R> ScopeCoroutine<T>.awaitCompletionOrTimeout(receiver: R, block: suspend R.() -> T): Any? {
    val result: Any? = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    val state = makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) {
        return COROUTINE_SUSPENDED
    }
    if (state is CompletedExceptionally) {
        val cause = state.cause
        // Only a TimeoutCancellationException raised by this very scope is absorbed; a timeout
        // from another coroutine or any other cause is rethrown.
        if (cause !is TimeoutCancellationException || cause.coroutine !== this) {
            throw cause
        }
        // If the block itself threw, its own exception is rethrown rather than the scope's timeout
        // cause.
        if (result is CompletedExceptionally) {
            throw result.cause
        }
    } else {
        return state.unboxState()
    }
    // Scope timed out but the block returned normally, so the block's raw value is returned.
    return result
}

/**
 * Completes this scope with the result of [block]; a failure is rethrown when [shouldThrow] accepts it.
 */
internal fun <T> ScopeCoroutine<T>.awaitCompletionIf(
    shouldThrow: (Throwable) -> Boolean,
    block: () -> Any?
): Any? {
    val result: Any? = try {
        block()
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    val state = makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) {
        return COROUTINE_SUSPENDED
    }
    if (state is CompletedExceptionally) {
        // shouldThrow decides per cause; a rejected cause falls through to the same handling as
        // the timeout case above.
        if (shouldThrow(state.cause)) {
            throw state.cause
        }
        if (result is CompletedExceptionally) {
            throw result.cause
        }
    } else {
        return state.unboxState()
    }
    return result
}
