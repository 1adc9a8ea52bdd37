/*
 * Application base class that builds the singleton Dagger component and injects the
 * LitchiApplication fields before the framework onCreate runs. componentManagerHolder creates the
 * component from a builder seeded with this Application, generatedComponent exposes it, and
 * injectIfNeeded performs the injection once.
 */
package app.di;

import android.app.Application;

import androidx.annotation.CallSuper;

import com.mibelio.litchipilot.LitchiApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseApplication extends Application implements GeneratedComponentManagerHolder {
    /**
     * The supplier defers building the component until the manager first needs it.
     */
    public final ApplicationComponentManager componentManagerHolder = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return DaggerAppComponent.builder().applicationContextModule(new ApplicationContextModule(BaseApplication.this)).build();
        }
    });
    /**
     * Set before injecting, so repeated calls skip the injection.
     */
    public boolean injected = false;

    @Override
    public final ApplicationComponentManager componentManager() {
        return this.componentManagerHolder;
    }

    public void injectIfNeeded() {
        if (!this.injected) {
            this.injected = true;
            ((AppComponent2) generatedComponent()).inject((LitchiApplication) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    @CallSuper
    public void onCreate() {
        // Injection runs before super.onCreate, so injected fields are already set when the rest
        // of startup runs.
        injectIfNeeded();
        super.onCreate();
    }
}
