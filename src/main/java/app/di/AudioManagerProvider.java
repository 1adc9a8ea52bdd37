/*
 * Supplies an AudioManager for Dagger. get pulls the Application from applicationProvider on each
 * call and hands it to provideAudioManager, which delegates to ApplicationModule.INSTANCE and
 * throws if the module returns null. Nothing is cached in this class, so the recorded Singleton
 * scope is not applied by the factory itself.
 */
package app.di;

import android.app.Application;
import android.media.AudioManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class AudioManagerProvider implements Factory<AudioManager> {
    public final Provider<Application> applicationProvider;

    public AudioManagerProvider(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static AudioManagerProvider create(Provider<Application> applicationProvider) {
        return new AudioManagerProvider(applicationProvider);
    }

    public static AudioManager provideAudioManager(Application application) {
        return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideAudioManager(application));
    }

    @Override
    public AudioManager get() {
        return provideAudioManager(this.applicationProvider.get());
    }
}
