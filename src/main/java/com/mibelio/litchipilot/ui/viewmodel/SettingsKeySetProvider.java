/*
 * Answers the Boolean key-set entry for SettingsViewModel through one shared instance, returning
 * whatever SettingsEnabledModule.provideEnabled gives, which is the literal true.
 */
package com.mibelio.litchipilot.ui.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Provides the key set entry that marks the view model as available.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class SettingsKeySetProvider implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive from isEnabled, so every call returns Boolean.TRUE with the shown
    // module.
    return isEnabled();
  }

  public static SettingsKeySetProvider getInstance() {
    return SettingsKeySetHolder.INSTANCE;
  }

  public static boolean isEnabled() {
    return SettingsViewModelModule.SettingsEnabledModule.provideEnabled();
  }

  /**
   * Initialized on first read of INSTANCE, and JVM class initialization runs once, so getInstance
   * always returns the same object.
   */
  public static final class SettingsKeySetHolder {
    public static final SettingsKeySetProvider INSTANCE = new SettingsKeySetProvider();
  }
}
