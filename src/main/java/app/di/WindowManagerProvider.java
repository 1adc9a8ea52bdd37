/*
 * Dagger factory for WindowManager. Each get reads the Application from applicationProvider and
 * passes it to provideWindowManager, which delegates to ApplicationModule.INSTANCE and throws a
 * NullPointerException on a null result. create constructs the factory from a provider. No
 * instance is kept, so Singleton reuse is not performed by this class.
 */
package app.di;

import android.app.Application;
import android.view.WindowManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class WindowManagerProvider implements Factory<WindowManager> {
    public final Provider<Application> applicationProvider;

    public WindowManagerProvider(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static WindowManagerProvider create(Provider<Application> applicationProvider) {
        return new WindowManagerProvider(applicationProvider);
    }

    public static WindowManager provideWindowManager(Application application) {
        return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideWindowManager(application));
    }

    @Override
    public WindowManager get() {
        return provideWindowManager(this.applicationProvider.get());
    }
}
