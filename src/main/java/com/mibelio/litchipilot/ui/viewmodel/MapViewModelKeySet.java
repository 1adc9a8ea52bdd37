/*
 * A factory that reports MapViewModel's entry in Hilt's view model key set; get() reads
 * isKeySetEnabled(), which returns the module's isEnabled() and is therefore always true.
 */
package com.mibelio.litchipilot.ui.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class MapViewModelKeySet implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return isKeySetEnabled();
  }

  public static MapViewModelKeySet create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean isKeySetEnabled() {
    return MapViewModelModule.MapViewModelEnabledModule.isEnabled();
  }

  /**
   * Keeps the single shared factory that create() returns; the JVM builds it once, on first
   * access.
   */
  public static final class InstanceHolder {
    public static final MapViewModelKeySet INSTANCE = new MapViewModelKeySet();
  }
}
