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
 * Fields are injected when the context becomes available, which happens during super.onCreate, so
 * a subclass can use them after that call.
 */
public abstract class Hilt_LitchiHubWebviewActivity extends AppCompatActivity implements d_2 {
    public final Object componentManagerLock;
    /**
     * volatile is needed so the double-checked locking in componentManager() never exposes a
     * half-built manager.
     */
    public volatile a_2 componentManagerInstance;
    /**
     * Stays true after the first injection so later context callbacks are ignored.
     */
    public boolean injected;
    public l_2 savedStateHandleHolder;

    public Hilt_LitchiHubWebviewActivity() {
        this.componentManagerLock = new Object();
        this.injected = false;
        // Both constructors must call this; a constructor that skipped it would leave the activity
        // uninjected.
        _initHiltInternal();
    }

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
                Hilt_LitchiHubWebviewActivity.this.inject();
            }
        });
    }

    private void initSavedStateHandleHolder() {
        // The holder is created only when this check passes; otherwise it stays null and onDestroy
        // skips it.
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
        // The lock is taken only on the first call, and the recheck inside it keeps a single
        // manager per activity.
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
            // Set before injection so a nested call cannot inject a second time.
            this.injected = true;
            ((LitchiHubWebviewActivityComponent) generatedComponent()).injectLitchiHubWebviewActivity((LitchiHubWebviewActivity) i.a(this));
        }
    }

    @Override // androidx.appcompat.app.AppCompatActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity
    @CallSuper
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Called after super.onCreate, so the component manager already exists from injection.
        initSavedStateHandleHolder();
    }

    @Override // androidx.activity.ComponentActivity, android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // Read into a local so the null check and the call see the same reference.
        l_2 savedStateHandleHolder2 = this.savedStateHandleHolder;
        if (savedStateHandleHolder2 != null) {
            savedStateHandleHolder2.a();
        }
    }
}
