/*
 * Ties a MainActivity to Hilt. Each constructor creates the lock, clears the injected flag and
 * registers a context-available listener that triggers inject(). inject() reaches the activity
 * component through a manager created once on demand and injects this activity into it. After
 * onCreate the saved-state holder is taken from the same manager and cleared again in onDestroy.
 * Default ViewModels are produced through Hilt's activity factory, which wraps the platform one.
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

public abstract class Hilt_MainActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Initialized in both constructors. It guards the single creation of componentManagerInstance.
     */
    public final Object componentManagerLock;
    public volatile ActivityComponentManager componentManagerInstance;
    public boolean injected;
    public SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_MainActivity() {
        this.componentManagerLock = new Object();
        this.injected = false;
        _initHiltInternal();
    }

    /**
     * Forwards a content layout resource id to AppCompatActivity. Otherwise it performs the same
     * Hilt setup as the no-argument constructor.
     */
    public Hilt_MainActivity(int i) {
        super(i);
        this.componentManagerLock = new Object();
        this.injected = false;
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // Runs when ComponentActivity reports the context as available during onCreate.
                Hilt_MainActivity.this.inject();
            }
        });
    }

    /**
     * Leaves savedStateHandleHolder null when the application is not a Hilt
     * GeneratedComponentManager.
     */
    private void initSavedStateHandleHolder() {
        if (getApplication() instanceof GeneratedComponentManager) {
            this.savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
            // If the holder reports itself invalid, it receives this activity's default ViewModel
            // creation extras.
            if (this.savedStateHandleHolder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Called only from componentManager() inside the lock, so as written it runs at most once per
     * activity.
     */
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
        // The volatile field lets later calls skip the lock. The second null check inside the lock
        // prevents a duplicate manager when two threads arrive together.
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
        // One-shot guard, so a repeated context-available event cannot re-inject. The cast below
        // requires the component to implement MainActivityComponent.
        if (!this.injected) {
            this.injected = true;
            ((MainActivityComponent) generatedComponent()).injectMainActivity((MainActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // androidx.appcompat.app.AppCompatActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity
    @CallSuper
    public void onCreate(@Nullable Bundle bundle) {
        // Calling super first means the context-available dispatch has injected the fields before
        // the holder is set up.
        super.onCreate(bundle);
        initSavedStateHandleHolder();
    }

    @Override // androidx.activity.ComponentActivity, android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // A local copy is null-checked because initSavedStateHandleHolder may never have assigned
        // the field.
        SavedStateHandleHolder savedStateHandleHolder2 = this.savedStateHandleHolder;
        if (savedStateHandleHolder2 != null) {
            savedStateHandleHolder2.clear();
        }
    }
}
