/*
 * Fills the four dependency fields of an AboutSettingsFragment. The injector holds one provider
 * per field, and injectMembers takes a value from each provider and passes it to the matching
 * static setter. The setters assign the fragment's fields directly, so those fields must be
 * visible within this package. Instances come from create, which only wraps the constructor.
 */
package com.mibelio.litchipilot.ui.fragment;

import dagger.MembersInjector;

import android.app.ActivityManager;
import android.net.ConnectivityManager;
import android.view.WindowManager;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.DaggerGenerated;

import kotlinx.coroutines.CoroutineScope;

import app.di2.ApplicationScope;

@DaggerGenerated
@QualifierMetadata("com.mibelio.litchipilot.di.ApplicationScope")
public final class AboutSettingsFragmentMembersInjector implements MembersInjector<AboutSettingsFragment> {
  /**
   * Each provider is asked for a value on every injectMembers call. Whether it returns a shared
   * object depends on the binding behind it.
   */
  public final Provider<ConnectivityManager> connectivityManagerProvider;

  public final Provider<ActivityManager> activityManagerProvider;

  public final Provider<WindowManager> windowManagerProvider;

  /**
   * Supplies the CoroutineScope bound under the ApplicationScope qualifier, not just any
   * CoroutineScope.
   */
  public final Provider<CoroutineScope> externalScopeProvider;

  public AboutSettingsFragmentMembersInjector(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<ActivityManager> activityManagerProvider,
      Provider<WindowManager> windowManagerProvider,
      Provider<CoroutineScope> externalScopeProvider) {
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.windowManagerProvider = windowManagerProvider;
    this.externalScopeProvider = externalScopeProvider;
  }

  /**
   * Same as calling the constructor: the providers are stored as given, with no null check.
   */
  public static MembersInjector<AboutSettingsFragment> create(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<ActivityManager> activityManagerProvider,
      Provider<WindowManager> windowManagerProvider,
      Provider<CoroutineScope> externalScopeProvider) {
    return new AboutSettingsFragmentMembersInjector(connectivityManagerProvider, activityManagerProvider, windowManagerProvider, externalScopeProvider);
  }

  @Override
  public void injectMembers(AboutSettingsFragment instance) {
    injectConnectivityManager(instance, connectivityManagerProvider.get());
    injectActivityManager(instance, activityManagerProvider.get());
    injectWindowManager(instance, windowManagerProvider.get());
    injectExternalScope(instance, externalScopeProvider.get());
  }

  /**
   * Static, so a caller can set this one field without building a whole injector.
   */
  @InjectedFieldSignature("com.mibelio.litchipilot.ui.fragment.AboutSettingsFragment.connectivityManager")
  public static void injectConnectivityManager(AboutSettingsFragment instance,
      ConnectivityManager connectivityManager) {
    instance.connectivityManager = connectivityManager;
  }

  @InjectedFieldSignature("com.mibelio.litchipilot.ui.fragment.AboutSettingsFragment.activityManager")
  public static void injectActivityManager(AboutSettingsFragment instance,
      ActivityManager activityManager) {
    instance.activityManager = activityManager;
  }

  @InjectedFieldSignature("com.mibelio.litchipilot.ui.fragment.AboutSettingsFragment.windowManager")
  public static void injectWindowManager(AboutSettingsFragment instance, WindowManager windowManager) {
    instance.windowManager = windowManager;
  }

  /**
   * The qualifier annotation records which CoroutineScope binding this field takes.
   */
  @InjectedFieldSignature("com.mibelio.litchipilot.ui.fragment.AboutSettingsFragment.externalScope")
  @ApplicationScope
  public static void injectExternalScope(AboutSettingsFragment instance,
      CoroutineScope externalScope) {
    instance.externalScope = externalScope;
  }
}
