/*
 * Supplies the main-thread coroutine dispatcher to the dependency graph. get() and the static
 * provideDispatcher() both delegate to DispatcherProvider.getMain() and throw if it gives null.
 * Because the factory holds no state, create() always returns the one instance kept in
 * InstanceHolder.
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
@QualifierMetadata("com.mibelio.litchipilot.di.MainDispatcher")
public final class MainDispatcherFactory implements Factory<CoroutineDispatcher> {
    public static MainDispatcherFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static CoroutineDispatcher provideDispatcher() {
        return Preconditions.checkNotNullFromProvides(DispatcherProvider.INSTANCE.getMain());
    }

    @Override
    public CoroutineDispatcher get() {
        return provideDispatcher();
    }

    public static final class InstanceHolder {
        public static final MainDispatcherFactory INSTANCE = new MainDispatcherFactory();
    }
}
