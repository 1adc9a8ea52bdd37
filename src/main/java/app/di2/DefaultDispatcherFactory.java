/*
 * Exposes the default coroutine dispatcher to the dependency graph and keeps no state. create()
 * returns one shared factory instance. Both get() and the static provideDispatcher() delegate to
 * DispatcherProvider.getDefault and throw if it yields null. No scope is recorded, so each get()
 * asks for the dispatcher again.
 */
package app.di2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata("com.mibelio.litchipilot.di.DefaultDispatcher")
public final class DefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
    public static DefaultDispatcherFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static CoroutineDispatcher provideDispatcher() {
        return Preconditions.checkNotNullFromProvides(DispatcherProvider.INSTANCE.getDefault());
    }

    @Override
    public CoroutineDispatcher get() {
        return provideDispatcher();
    }

    public static final class InstanceHolder {
        public static final DefaultDispatcherFactory INSTANCE = new DefaultDispatcherFactory();
    }
}
