/*
 * Answers the Boolean key-set entry for FlightChooserViewModel through one shared instance,
 * returning whatever FlightChooserEnabledModule.provideEnabled gives, which is the literal true.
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
public final class FlightChooserKeySetProvider implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive from isEnabled, so every call returns Boolean.TRUE with the shown
    // module.
    return isEnabled();
  }

  public static FlightChooserKeySetProvider getInstance() {
    return FlightChooserKeySetHolder.INSTANCE;
  }

  public static boolean isEnabled() {
    return FlightChooserViewModelModule.FlightChooserEnabledModule.provideEnabled();
  }

  /**
   * The holder class is initialized only when getInstance first reads INSTANCE, and JVM class
   * initialization runs once, so all callers get one object.
   */
  public static final class FlightChooserKeySetHolder {
    public static final FlightChooserKeySetProvider INSTANCE = new FlightChooserKeySetProvider();
  }
}
