/*
 * Module that binds four qualified coroutine dispatchers (default, main, main-immediate and IO) by
 * returning the kotlinx.coroutines Dispatchers values. The generated factories call these methods
 * through the shared INSTANCE and do not construct the module themselves.
 */
package app.di2;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;

/**
 * Provides the standard coroutine dispatchers for injection.
 */
@Module
@InstallIn(SingletonComponent.class)
public final class DispatcherProvider {
    @NotNull
    public static final DispatcherProvider INSTANCE = new DispatcherProvider();

    @DefaultDispatcher
    @Provides
    @NotNull
    public CoroutineDispatcher getDefault() {
        return Dispatchers.getDefault();
    }

    @MainDispatcher
    @Provides
    @NotNull
    public CoroutineDispatcher getMain() {
        return Dispatchers.getMain();
    }

    @MainImmediateDispatcher
    @Provides
    @NotNull
    public CoroutineDispatcher getMainImmediate() {
        // getImmediate() gives the main dispatcher that runs work directly when the caller is
        // already on the main thread, instead of posting it.
        return Dispatchers.getMain().getImmediate();
    }

    @IoDispatcher
    @Provides
    @NotNull
    public CoroutineDispatcher getIo() {
        return Dispatchers.getIO();
    }

}
