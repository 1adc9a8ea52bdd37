/*
 * Supplies the immediate main dispatcher to the dependency graph through
 * DispatcherProvider.getMainImmediate(), and checkNotNullFromProvides rejects a null result. The
 * factory keeps no fields, so create() shares one lazily built InstanceHolder instance. The
 * unscoped metadata means each get() fetches the dispatcher anew.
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
@QualifierMetadata("com.mibelio.litchipilot.di.MainImmediateDispatcher")
public final class MainImmediateDispatcherFactory implements Factory<CoroutineDispatcher> {
    public static MainImmediateDispatcherFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static CoroutineDispatcher provideDispatcher() {
        return Preconditions.checkNotNullFromProvides(DispatcherProvider.INSTANCE.getMainImmediate());
    }

    @Override
    public CoroutineDispatcher get() {
        return provideDispatcher();
    }

    public static final class InstanceHolder {
        public static final MainImmediateDispatcherFactory INSTANCE = new MainImmediateDispatcherFactory();
    }
}
