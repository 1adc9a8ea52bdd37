/*
 * Connects a FlightChooserActivity to Hilt. The constructor registers a context-available listener
 * that calls inject(), and inject() fills the subclass's fields once through a lazily built
 * ActivityComponentManager. onCreate then takes a saved-state holder from that same manager and
 * onDestroy clears it. The default ViewModel factory is wrapped by Hilt's activity factory.
 */
package com.mibelio.litchipilot.ui.activity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class Hilt_FlightChooserActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Built on the first call to componentManager(). It is volatile so the unlocked null check in
     * that method sees a fully constructed manager.
     */
    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public Hilt_FlightChooserActivity() {
        // Registering in the constructor means injection runs when ComponentActivity dispatches
        // the context-available event, before any code a subclass places after its super.onCreate
        // call.
        _initHiltInternal();
    }

    public final void _initHiltInternal() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    public Hilt_FlightChooserActivity(int contentLayoutId) {
        super(contentLayoutId);
        _initHiltInternal();
    }

    /**
     * Creates the component manager for this activity.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public void inject() {
        // The flag keeps injection to a single pass even if the context-available event is
        // dispatched again.
        if (!injected) {
            injected = true;
            // These casts depend on the activity component implementing
            // FlightChooserActivityComponent and on this object really being a
            // FlightChooserActivity. If either does not hold, a ClassCastException is thrown.
            FlightChooserActivityComponent generatedComponent = ((FlightChooserActivityComponent) generatedComponent());
            FlightChooserActivity unsafeCasted = UnsafeCasts.unsafeCast(this);
            generatedComponent.injectFlightChooserActivity(unsafeCasted);
        }
    }

    public SavedStateHandleHolder savedStateHandleHolder;

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    public final void initSavedStateHandleHolder() {
        // Only a Hilt application supplies the holder. Otherwise savedStateHandleHolder stays
        // null, which is why onDestroy tests it.
        if (getApplication() instanceof GeneratedComponentManager) {
            savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
            // A holder that reports itself invalid is given this activity's default ViewModel
            // creation extras.
            if (savedStateHandleHolder.isInvalid()) {
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Calling super first lets the context-available dispatch, and with it inject(), run
        // before the holder is set up.
        super.onCreate(savedInstanceState);
        initSavedStateHandleHolder();
    }
}
