/*
 * Yields a SensorManager for Dagger. On every get the Application comes from applicationProvider
 * and goes to provideSensorManager, which asks ApplicationModule.INSTANCE for the manager and
 * throws if it gets null. create builds the factory around a provider. The class stores nothing,
 * so the Singleton scope named in its metadata is not applied here.
 */
package app.di;

import android.app.Application;
import android.hardware.SensorManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class SensorManagerProvider implements Factory<SensorManager> {
    public final Provider<Application> applicationProvider;

    public SensorManagerProvider(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static SensorManagerProvider create(Provider<Application> applicationProvider) {
        return new SensorManagerProvider(applicationProvider);
    }

    public static SensorManager provideSensorManager(Application application) {
        return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideSensorManager(application));
    }

    @Override
    public SensorManager get() {
        return provideSensorManager(this.applicationProvider.get());
    }
}
