/*
 * Base class for VideoChannelFragment that gives a HandlerFragment fragment-component injection.
 * onAttach first wraps the host context, then calls inject, which sends the fragment through
 * VideoChannelFragmentInjector once. The manager behind generatedComponent is created lazily under
 * a lock and reused. getContext, onGetLayoutInflater and the ViewModel factory all route through
 * this fragment's wrapper or component. Since inject casts this to VideoChannelFragment, the
 * instance must be one.
 */
package com.mibelio.litchipilot.ui.fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltVideoChannelFragment extends HandlerFragment implements GeneratedComponentManagerHolder {
  /**
   * Holds the single manager for this instance. It is written only inside the synchronized block
   * and read without the lock elsewhere.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * False until the first inject call. Keeping it true blocks repeat injection from either
   * onAttach overload.
   */
  public boolean injected = false;

  public HiltVideoChannelFragment() {
    super();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * The hook componentManager uses to build the manager; the double-checked lock ensures it runs
   * at most once per instance.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // The first null check avoids locking once the manager exists; the second, inside the lock,
    // stops a duplicate creation.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ContextWrapper componentContext;

  public boolean wrappedContextRequired;

  @Override
  public Context getContext() {
    // Null is returned only while detached and the flag is unset. Otherwise the context is wrapped
    // if needed and the cached wrapper comes back.
    if (super.getContext() == null && !wrappedContextRequired) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  private void initializeComponentContext() {
    // Guarded by the null check, so neither the wrapper nor the flag changes after the first call.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      wrappedContextRequired = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((VideoChannelFragmentInjector) generatedComponent()).inject((VideoChannelFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    // The host context exists only after super.onAttach, and the wrapper is built from it before
    // injection.
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Fails with this message if a wrapper already exists for another activity, because a retained
    // fragment would keep the old component.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call wraps the base inflater anew for this fragment and returns a clone that uses that
    // wrapper.
    return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
  }
}
