/*
 * Ties a LitchiHubWebviewActivity to Hilt. Both constructors set up the lock and the injected
 * flag, then register a listener that calls inject() once a context exists. inject() obtains the
 * activity component through the lazily created manager and hands it this activity, so the
 * subclass's fields are filled. onCreate fetches the saved-state holder from the same manager,
 * onDestroy clears it, and ViewModel creation goes through Hilt's activity factory.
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

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_LitchiHubWebviewActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Set in both constructors. It serializes the one-time creation of componentManagerInstance.
     */
    public final Object componentManagerLock;
    public volatile ActivityComponentManager componentManagerInstance;
    public boolean injected;
    public SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_LitchiHubWebviewActivity() {
        this.componentManagerLock = new Object();
        this.injected = false;
        _initHiltInternal();
    }

    /**
     * Variant taking a content layout resource id, which is forwarded to AppCompatActivity. Its
     * Hilt setup matches the no-argument constructor.
     */
    public Hilt_LitchiHubWebviewActivity(int i) {
        super(i);
        this.componentManagerLock = new Object();
        this.injected = false;
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // Fires during ComponentActivity's onCreate, so fields are injected before
                // subclass code that follows super.onCreate.
                Hilt_LitchiHubWebviewActivity.this.inject();
            }
        });
    }

    /**
     * Does nothing unless the application is a Hilt GeneratedComponentManager, leaving the holder
     * null so onDestroy skips clearing it.
     */
    private void initSavedStateHandleHolder() {
        if (getApplication() instanceof GeneratedComponentManager) {
            this.savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
            // An invalid holder is supplied with this activity's default ViewModel creation
            // extras.
            if (this.savedStateHandleHolder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // androidx.activity.ComponentActivity
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the volatile read avoids locking once the manager exists, and
        // the second check stops two threads from each building a manager.
        if (this.componentManagerInstance == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManagerInstance == null) {
                    this.componentManagerInstance = createComponentManager();
                }
            }
        }
        return this.componentManagerInstance;
    }

    public void inject() {
        // After the first run the flag turns further calls into no-ops. The cast below needs the
        // component to implement LitchiHubWebviewActivityComponent.
        if (!this.injected) {
            this.injected = true;
            ((LitchiHubWebviewActivityComponent) generatedComponent()).injectLitchiHubWebviewActivity((LitchiHubWebviewActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // androidx.appcompat.app.AppCompatActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity
    @CallSuper
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // super runs first so injection has already happened when the holder is initialized.
        initSavedStateHandleHolder();
    }

    @Override // androidx.activity.ComponentActivity, android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // Reads the field once into a local, then null-checks and clears it, which covers the case
        // where onCreate never set it.
        SavedStateHandleHolder savedStateHandleHolder2 = this.savedStateHandleHolder;
        if (savedStateHandleHolder2 != null) {
            savedStateHandleHolder2.clear();
        }
    }
}
