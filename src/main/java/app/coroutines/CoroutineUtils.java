/*
 * Helpers that start or resume coroutines and send any exception thrown during startup to a
 * completion continuation as a failed Result. Each starter builds an unintercepted coroutine from
 * a suspend lambda, intercepts it, and hands it to m_2 together with a successful Unit result. If
 * any of those steps throws, resumeWithException fails the completion and then rethrows the same
 * throwable unchecked, so errors reach both the continuation and the caller. The overload that
 * takes a mask fills in a null handler before delegating.
 */
package app.coroutines;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.m_2;
import kotlinx.coroutines.z0_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoroutineUtils {
    @z0_2
    public static final <T> void startCoroutineSafely(@NotNull Function1<? super Continuation<? super T>, ? extends Object> $this$startCoroutineSafely, @NotNull Continuation<? super T> completion) {
        try {
            Continuation<Unit> continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted($this$startCoroutineSafely,
                    completion));
            m_2.e(continuation, Result.constructor_impl(Unit.INSTANCE), (Function1)null, 2, (Object)null);
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }

    }

    /**
     * Intercepts an existing continuation instead of building one from a lambda. A failure is
     * reported to completion, which can be a different continuation from the one being resumed.
     */
    public static final void resumeWithUnitSafely(@NotNull Continuation<? super Unit> continuation, @NotNull Continuation<?> completion) {
        try {
            Continuation cont = IntrinsicsKt.intercepted(continuation);
            m_2.e(cont, Result.constructor_impl(Unit.INSTANCE), (Function1)null, 2, (Object)null);
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }

    }

    /**
     * Completes the continuation with a failure Result that holds throwable, then rethrows the
     * same throwable through sneakyThrow. This method therefore never returns normally, and every
     * catch block that calls it exits by throwing.
     */
    public static final void resumeWithException(Continuation<?> $this$resumeWithException, Throwable throwable) {
        $this$resumeWithException.resumeWith(Result.constructor_impl(ResultKt.createFailure(throwable)));
        // The throw keyword only satisfies the compiler; sneakyThrow itself throws before anything
        // is returned.
        throw sneakyThrow(throwable);
    }

    /**
     * Runs block; if it throws, this continuation is failed and the throwable is rethrown. A
     * normal return leaves the continuation untouched.
     */
    public static final void invokeOrResume(Continuation<?> $this$invokeOrResume, Function0<Unit> block) {
        try {
            block.invoke();
        } catch (Throwable e) {
            resumeWithException($this$invokeOrResume, e);
        }

    }

    public static final <R, T> void startCoroutineWithHandler(@NotNull Function2<? super R, ? super Continuation<? super T>, ? extends Object> $this$startCoroutineWithHandler, R receiver, @NotNull Continuation<? super T> completion, @Nullable Function1<? super Throwable, Unit> handler) {
        try {
            Continuation<Unit> cleanCompletion = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted($this$startCoroutineWithHandler,
                    receiver, completion));
            // Unlike the other starters, this one passes the caller's handler, which may be null,
            // on to m_2.d.
            m_2.d(cleanCompletion, Result.constructor_impl(Unit.INSTANCE), handler);
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }

    }

    /**
     * Mask bit 4 replaces handler with null before delegating; any other bits and o are ignored.
     */
    public static void startCoroutineWithHandler(Function2 $this$startCoroutineWithHandler, Object receiver, Continuation completion, Function1 handler, int mask, Object o) {
        if ((mask & 4) != 0) {
            handler = (Function1)null;
        }

        startCoroutineWithHandler($this$startCoroutineWithHandler, receiver, completion, handler);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable escapes with its own type
        // even when it is a checked exception.
        throw (T) thrown;
    }
}
