/*
 * Sets the workerFactory field of a LitchiApplication to a HiltWorkerFactory taken from the
 * injected provider. injectMembers fetches one factory per call and writes it through
 * injectWorkerFactory. That method is static, so component code can also assign the field directly
 * without an injector instance.
 */
package app.di;

import androidx.hilt.work.HiltWorkerFactory;

import com.mibelio.litchipilot.LitchiApplication;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class LitchiApplicationMembersInjector implements MembersInjector<LitchiApplication> {
    public final Provider<HiltWorkerFactory> workerFactoryProvider;

    public LitchiApplicationMembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider) {
        this.workerFactoryProvider = workerFactoryProvider;
    }

    public static MembersInjector<LitchiApplication> create(Provider<HiltWorkerFactory> workerFactoryProvider) {
        return new LitchiApplicationMembersInjector(workerFactoryProvider);
    }

    /**
     * The signature string names the exact field this method writes and must match that field's
     * declared name.
     */
    @InjectedFieldSignature("com.mibelio.litchipilot.LitchiApplication.workerFactory")
    public static void injectWorkerFactory(LitchiApplication litchiApplication, HiltWorkerFactory hiltWorkerFactory) {
        litchiApplication.workerFactory = hiltWorkerFactory;
    }

    @Override
    public void injectMembers(LitchiApplication litchiApplication) {
        injectWorkerFactory(litchiApplication, this.workerFactoryProvider.get());
    }
}
