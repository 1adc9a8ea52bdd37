/*
 * Supplies the application-wide CoroutineScope to the dependency graph. get() pulls a dispatcher
 * from the injected provider and hands it to ScopeProvider.INSTANCE.provideScope.
 * Preconditions.checkNotNullFromProvides then rejects a null result. The singleton scope metadata
 * marks the binding as one instance per component.
 */
package app.di2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

@DaggerGenerated
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
        "com.mibelio.litchipilot.di.ApplicationScope",
        "com.mibelio.litchipilot.di.DefaultDispatcher"
})
public final class ApplicationCoroutineScopeFactory implements Factory<CoroutineScope> {
    // This provider is called on every get(), so the dispatcher binding itself decides whether the
    // same dispatcher is reused.
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public ApplicationCoroutineScopeFactory(Provider<CoroutineDispatcher> provider) {
        dispatcherProvider = provider;
    }

    public static ApplicationCoroutineScopeFactory create(Provider<CoroutineDispatcher> provider) {
        return new ApplicationCoroutineScopeFactory(provider);
    }

    public static CoroutineScope provideScope(CoroutineDispatcher dispatcher) {
        return Preconditions.checkNotNullFromProvides(ScopeProvider.INSTANCE.provideScope(dispatcher));
    }

    @Override
    public CoroutineScope get() {
        return provideScope(dispatcherProvider.get());
    }
}
