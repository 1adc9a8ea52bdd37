/*
 * Dagger factory that yields an ActivityManager by passing the Application from its injected
 * provider to ApplicationModule.INSTANCE.provideActivityManager, throwing a NullPointerException
 * if that returns null. The static create builds the factory. get resolves the Application again
 * on every call. This class keeps no instance, so the Singleton scope in its metadata is not
 * applied here.
 */
package app.di;

import android.app.Application;
import android.app.ActivityManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ActivityManagerProvider implements Factory<ActivityManager> {
    public final Provider<Application> applicationProvider;

    public ActivityManagerProvider(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ActivityManagerProvider create(Provider<Application> applicationProvider) {
        return new ActivityManagerProvider(applicationProvider);
    }

    public static ActivityManager provideActivityManager(Application application) {
        return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideActivityManager(application));
    }

    @Override
    public ActivityManager get() {
        return provideActivityManager(this.applicationProvider.get());
    }
}
