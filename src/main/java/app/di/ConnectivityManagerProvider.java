/*
 * Dagger factory for ConnectivityManager. Each get call reads the Application from
 * applicationProvider and routes it through provideConnectivityManager. That method asks
 * ApplicationModule.INSTANCE for the manager and throws a NullPointerException when the result is
 * null. The static create and provideConnectivityManager let component code build the factory or
 * call the provision directly; no instance is cached inside this class.
 */
package app.di;

import android.app.Application;
import android.net.ConnectivityManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ConnectivityManagerProvider implements Factory<ConnectivityManager> {
    public final Provider<Application> applicationProvider;

    public ConnectivityManagerProvider(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ConnectivityManagerProvider create(Provider<Application> applicationProvider) {
        return new ConnectivityManagerProvider(applicationProvider);
    }

    public static ConnectivityManager provideConnectivityManager(Application application) {
        return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideConnectivityManager(application));
    }

    @Override
    public ConnectivityManager get() {
        return provideConnectivityManager(this.applicationProvider.get());
    }
}
