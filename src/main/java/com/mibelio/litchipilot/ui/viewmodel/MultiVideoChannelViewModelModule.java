package com.mibelio.litchipilot.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

/**
 * Hilt modules that register {@link MultiVideoChannelVM} in the view model map and key set.
 */
@R.a_2(topLevelClass = MultiVideoChannelVM.class)
public final class MultiVideoChannelViewModelModule {
  @B.h_2
  @D.e(F.f.class)
  public abstract static class MultiVideoChannelBindingModule {
    /**
     * Declares the MultiVideoChannelVM entry of the ViewModel map. The method is abstract, so no
     * body runs here.
     */
    @B.a_2
    @h0.d_2
    @h0.f(MultiVideoChannelVM.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(MultiVideoChannelVM multivideochannelvm);
  }

  @B.h_2
  @D.e(F.b_2.class)
  public static final class MultiVideoChannelEnabledModule {
    /**
     * Always returns true. The value only marks MultiVideoChannelVM as present in the key set.
     */
    @B.i
    @h0.d_2
    @h0.f(MultiVideoChannelVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provideEnabled() {
      return true;
    }
  }
}
