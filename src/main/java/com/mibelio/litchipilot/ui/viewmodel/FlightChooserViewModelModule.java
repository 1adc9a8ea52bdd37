package com.mibelio.litchipilot.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

/**
 * Hilt modules that register {@link FlightChooserViewModel} in the view model map and key set.
 */
@R.a_2(topLevelClass = FlightChooserViewModel.class)
public final class FlightChooserViewModelModule {
  @B.h_2
  @D.e(F.f.class)
  public abstract static class FlightChooserBindingModule {
    /**
     * Declares the FlightChooserViewModel entry of the ViewModel map. The method is abstract, so
     * no body runs.
     */
    @B.a_2
    @h0.d_2
    @h0.f(FlightChooserViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(FlightChooserViewModel flightchooserviewmodel);
  }

  @B.h_2
  @D.e(F.b_2.class)
  public static final class FlightChooserEnabledModule {
    /**
     * Always returns true; the value only marks FlightChooserViewModel as present in the key set.
     */
    @B.i
    @h0.d_2
    @h0.f(FlightChooserViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provideEnabled() {
      return true;
    }
  }
}
