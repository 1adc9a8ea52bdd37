package com.mibelio.litchipilot.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

/**
 * Hilt modules that register {@link SettingsViewModel} in the view model map and key set.
 */
@R.a_2(topLevelClass = SettingsViewModel.class)
public final class SettingsViewModelModule {
  @B.h_2
  @D.e(F.f.class)
  public abstract static class SettingsBindingModule {
    /**
     * Declares the SettingsViewModel entry of the ViewModel map. The method is abstract, so no
     * body runs.
     */
    @B.a_2
    @h0.d_2
    @h0.f(SettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(SettingsViewModel settingsviewmodel);
  }

  @B.h_2
  @D.e(F.b_2.class)
  public static final class SettingsEnabledModule {
    /**
     * Always returns true; the value only marks SettingsViewModel as present in the key set.
     */
    @B.i
    @h0.d_2
    @h0.f(SettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provideEnabled() {
      return true;
    }
  }
}
