/*
 * A factory that reports MainViewModel's entry in Hilt's view model key set; get() goes through
 * isKeySetEnabled() to the module's isEnabled(), so it always yields true.
 */
package com.mibelio.litchipilot.ui.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class MainViewModelKeySet implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return isKeySetEnabled();
  }

  public static MainViewModelKeySet create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean isKeySetEnabled() {
    return MainViewModelModule.MainViewModelEnabledModule.isEnabled();
  }

  /**
   * Holds one shared factory, which the JVM creates once, the first time InstanceHolder is touched
   * through create().
   */
  public static final class InstanceHolder {
    public static final MainViewModelKeySet INSTANCE = new MainViewModelKeySet();
  }
}
