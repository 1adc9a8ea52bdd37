/*
 * Stateless factory that hands the IO coroutine dispatcher to the dependency graph. create()
 * returns the single holder instance, and get() and provideDispatcher() both read
 * DispatcherProvider.getIo(), throwing if it returns null. InstanceHolder defers creating that
 * instance until create() is first called.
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
@QualifierMetadata("com.mibelio.litchipilot.di.IoDispatcher")
public final class IoDispatcherFactory implements Factory<CoroutineDispatcher> {
    public static IoDispatcherFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static CoroutineDispatcher provideDispatcher() {
        return Preconditions.checkNotNullFromProvides(DispatcherProvider.INSTANCE.getIo());
    }

    @Override
    public CoroutineDispatcher get() {
        return provideDispatcher();
    }

    public static final class InstanceHolder {
        public static final IoDispatcherFactory INSTANCE = new IoDispatcherFactory();
    }
}
