/*
 * Dagger factory producing the LCDatastoreManager from a Context, which the qualifier metadata
 * marks as the application context. get reads the Context on every call and passes it to
 * ApplicationModule.INSTANCE.provideDatastoreManager. It fails with a NullPointerException on a
 * null result. The factory holds no instance itself, so Singleton reuse is not applied in this
 * class.
 */
package app.di;

import android.content.Context;

import com.mibelio.litchipilot.data.LCDatastoreManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class LCDatastoreManagerProvider implements Factory<LCDatastoreManager> {
    public final Provider<Context> contextProvider;

    public LCDatastoreManagerProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static LCDatastoreManagerProvider create(Provider<Context> contextProvider) {
        return new LCDatastoreManagerProvider(contextProvider);
    }

    public static LCDatastoreManager provideDatastoreManager(Context context) {
        return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideDatastoreManager(context));
    }

    @Override
    public LCDatastoreManager get() {
        return provideDatastoreManager(this.contextProvider.get());
    }
}
