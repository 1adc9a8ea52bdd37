/*
 * Base class for AboutSettingsFragment that connects a PreferenceFragmentCompat to the fragment
 * component. On attach it wraps the host context once, then calls inject, which sends the fragment
 * through AboutSettingsFragmentInjector at most once. The lazily built manager backs
 * generatedComponent. getContext returns the cached wrapper, and the layout inflater and ViewModel
 * factory are routed through this fragment's component. inject casts this to
 * AboutSettingsFragment, so the instance must be one.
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
import androidx.preference.PreferenceFragmentCompat;

public abstract class Hilt_AboutSettingsFragment extends PreferenceFragmentCompat implements GeneratedComponentManagerHolder {
  /**
   * Created on first use and then shared. volatile makes the unlocked read in componentManager see
   * a complete object.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Once true, inject does nothing, so repeated or nested onAttach calls inject the fields only
   * once.
   */
  public boolean injected = false;

  public Hilt_AboutSettingsFragment() {
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Returns the same manager on every call. Only the first call, or two racing first calls, takes
   * the lock, and the inner check lets just one of them create the manager.
   */
  @Override
  public final FragmentComponentManager componentManager() {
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
    // While detached with the flag unset, this returns null as a plain fragment would. With the
    // flag set, the wrapper from the first attach is returned even after detach.
    if (super.getContext() == null && !wrappedContextRequired) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Lets the component supply ViewModel factories, with the factory from super as the fallback.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Public and final here, so subclasses may call it but not replace it. Only the first call
   * builds the wrapper and reads the flag.
   */
  public final void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      wrappedContextRequired = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((AboutSettingsFragmentInjector) generatedComponent()).inject((AboutSettingsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    // Must come first: initializeComponentContext wraps super.getContext(), which is set only by
    // this call.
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
    // Passes when no wrapper exists yet or the existing one resolves to this same activity.
    // Otherwise it fails with this message.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // The returned inflater is a clone of the base inflater with a new wrapper around it, so views
    // it inflates see this fragment's context.
    return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
  }
}
