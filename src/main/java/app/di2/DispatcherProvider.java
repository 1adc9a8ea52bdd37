package app.di2;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;

/**
 * Provides the standard coroutine dispatchers for injection.
 */
@B.h_2
@D.e(S.a_2.class)
public final class DispatcherProvider {
    /**
     * Factories reach the dispatchers through this shared instance; this class caches nothing.
     */
    @NotNull
    public static final DispatcherProvider INSTANCE = new DispatcherProvider();

    @DefaultDispatcher
    @B.i
    @NotNull
    public CoroutineDispatcher getDefault() {
        return Dispatchers.a();
    }

    @MainDispatcher
    @B.i
    @NotNull
    public CoroutineDispatcher getMain() {
        return Dispatchers.e();
    }

    @MainImmediateDispatcher
    @B.i
    @NotNull
    public CoroutineDispatcher getMainImmediate() {
        // Derived from the same dispatcher object that getMain returns.
        return Dispatchers.e().s();
    }

    @IoDispatcher
    @B.i
    @NotNull
    public CoroutineDispatcher getIo() {
        return Dispatchers.c();
    }

}
