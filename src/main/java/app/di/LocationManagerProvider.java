/*
 * Dagger factory for LocationManager. get fetches the Application from applicationProvider each
 * time and passes it to provideLocationManager, which delegates to ApplicationModule.INSTANCE and
 * throws a NullPointerException if the module returns null. create wraps a provider in a new
 * factory. No instance is stored here, so the Singleton scope in the metadata is not applied by
 * this class.
 */
package app.di;

import android.app.Application;
import android.location.LocationManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class LocationManagerProvider implements Factory<LocationManager> {
    public final Provider<Application> applicationProvider;

    public LocationManagerProvider(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static LocationManagerProvider create(Provider<Application> applicationProvider) {
        return new LocationManagerProvider(applicationProvider);
    }

    public static LocationManager provideLocationManager(Application application) {
        return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideLocationManager(application));
    }

    @Override
    public LocationManager get() {
        return provideLocationManager(this.applicationProvider.get());
    }
}
