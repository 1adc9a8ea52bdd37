package com.mibelio.litchipilot.ui.activity;

import L.a_2;
import L.l_2;

import T.c_2;
import T.d_2;
import T.i;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Fields are injected when the context becomes available during super.onCreate, so MainActivity
 * can use them once that call returns.
 */
public abstract class Hilt_MainActivity extends AppCompatActivity implements d_2 {
    public final Object componentManagerLock;
    /**
     * volatile lets the double-checked locking in componentManager() publish the manager safely
     * across threads.
     */
    public volatile a_2 componentManagerInstance;
    /**
     * Once true, later context-available callbacks do nothing.
     */
    public boolean injected;
    public l_2 savedStateHandleHolder;

    public Hilt_MainActivity() {
        this.componentManagerLock = new Object();
        this.injected = false;
        // Each constructor must register the injection listener, or injection never runs.
        _initHiltInternal();
    }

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
                Hilt_MainActivity.this.inject();
            }
        });
    }

    private void initSavedStateHandleHolder() {
        // The holder is only created when this check passes, and it stays null otherwise.
        if (getApplication() instanceof c_2) {
            this.savedStateHandleHolder = componentManager().c();
            if (this.savedStateHandleHolder.c()) {
                this.savedStateHandleHolder.d(getDefaultViewModelCreationExtras());
            }
        }
    }

    public a_2 createComponentManager() {
        return new a_2(this);
    }

    @Override // T.d_2
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // androidx.activity.ComponentActivity
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // T.d_2
    public final a_2 componentManager() {
        // The lock is taken only until the manager exists, and the inner recheck prevents a second
        // instance.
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
        if (!this.injected) {
            // Set before injecting so a re-entrant call cannot inject twice.
            this.injected = true;
            ((MainActivityComponent) generatedComponent()).injectMainActivity((MainActivity) i.a(this));
        }
    }

    @Override // androidx.appcompat.app.AppCompatActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity
    @CallSuper
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate, when injection has already taken place.
        initSavedStateHandleHolder();
    }

    @Override // androidx.activity.ComponentActivity, android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // Copied to a local so the null check and the call use the same reference.
        l_2 savedStateHandleHolder2 = this.savedStateHandleHolder;
        if (savedStateHandleHolder2 != null) {
            savedStateHandleHolder2.a();
        }
    }
}
