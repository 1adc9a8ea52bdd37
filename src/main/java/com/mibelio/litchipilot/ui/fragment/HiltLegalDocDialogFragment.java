/*
 * Base class for LegalDocDialogFragment that connects a DialogFragment to the fragment component.
 * On attach it wraps the host context, then injects the fragment's fields once through
 * LegalDocDialogFragmentInjector. The component manager is created lazily and shared by
 * generatedComponent and componentManager. The wrapped context is built once and returned by
 * getContext, while the layout inflater gets a fresh wrapper. inject casts this to
 * LegalDocDialogFragment, so the instance must be one for injection to work, and overrides of
 * onAttach must call super.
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
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltLegalDocDialogFragment extends DialogFragment implements GeneratedComponentManagerHolder {
  /**
   * Written once under componentManagerLock. Because it is volatile, other threads see the
   * finished manager without taking the lock.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Guards inject so the fields are set only once. Both onAttach overloads call inject, and the
   * Context overload can lead into the Activity overload.
   */
  public boolean injected = false;

  public HiltLegalDocDialogFragment() {
    super();
  }

  public HiltLegalDocDialogFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the second null test stops two threads that both passed the first
    // test from each creating a manager.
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
    // After detach, super.getContext() is null and this returns null. The exception is when the
    // flag read at initialization is set: then the cached wrapper is still returned.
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
    // Only the first call does any work, so the wrapper and the flag stay as that call set them.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      wrappedContextRequired = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((LegalDocDialogFragmentInjector) generatedComponent()).inject((LegalDocDialogFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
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
    // Fails with this message if the fragment was earlier wrapped for a different activity,
    // because the cached wrapper and component belong to the first one.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through this clone get a context that wraps this fragment. A new wrapper is
    // built on each call.
    return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
  }
}
