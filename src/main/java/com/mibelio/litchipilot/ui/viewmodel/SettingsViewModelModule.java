/*
 * Registers SettingsViewModel in Hilt's view model lookup in two halves sharing one class key. The
 * binding module, installed in ViewModelComponent, maps that key to the view model instance. The
 * enabled module, installed in ActivityRetainedComponent, puts the same key into the key set with
 * the value true.
 */
package com.mibelio.litchipilot.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Hilt modules that register {@link SettingsViewModel} in the view model map and key set.
 */
@OriginatingElement(topLevelClass = SettingsViewModel.class)
public final class SettingsViewModelModule {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class SettingsBindingModule {
    @Binds
    @IntoMap
    @LazyClassKey(SettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(SettingsViewModel settingsviewmodel);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class SettingsEnabledModule {
    @Provides
    @IntoMap
    @LazyClassKey(SettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provideEnabled() {
      // The entry's presence under the key is what registers the class; SettingsKeySetProvider
      // returns this same true.
      return true;
    }
  }
}
