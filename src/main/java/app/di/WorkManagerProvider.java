/*
 * Supplies the WorkManager through Dagger. get obtains the Application from applicationProvider on
 * every call and hands it to provideWorkManager, which asks ApplicationModule.INSTANCE for the
 * instance and throws if that is null. create wraps a provider in a new factory. The class caches
 * nothing, so the recorded Singleton scope is not applied here.
 */
package app.di;

import android.app.Application;

import androidx.work.WorkManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class WorkManagerProvider implements Factory<WorkManager> {
    public final Provider<Application> applicationProvider;

    public WorkManagerProvider(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static WorkManagerProvider create(Provider<Application> applicationProvider) {
        return new WorkManagerProvider(applicationProvider);
    }

    public static WorkManager provideWorkManager(Application application) {
        return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideWorkManager(application));
    }

    @Override
    public WorkManager get() {
        return provideWorkManager(this.applicationProvider.get());
    }
}
