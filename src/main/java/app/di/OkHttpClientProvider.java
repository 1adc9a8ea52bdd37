/*
 * Dagger factory for the OkHttpClient that needs no inputs. One stateless factory is kept in
 * InstanceHolder, created when getInstance first touches that class. Each get still calls
 * ApplicationModule.INSTANCE.provideOkHttpClient afresh and throws on a null result.
 */
package app.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.OkHttpClient;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class OkHttpClientProvider implements Factory<OkHttpClient> {

    public static final class InstanceHolder {
        public static final OkHttpClientProvider instance = new OkHttpClientProvider();
    }

    public static OkHttpClientProvider getInstance() {
        return InstanceHolder.instance;
    }

    public static OkHttpClient provideOkHttpClient() {
        return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideOkHttpClient());
    }

    @Override
    public OkHttpClient get() {
        return provideOkHttpClient();
    }
}
