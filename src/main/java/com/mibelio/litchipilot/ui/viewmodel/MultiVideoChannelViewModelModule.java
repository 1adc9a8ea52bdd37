/*
 * Registers MultiVideoChannelVM in Hilt's view model lookup in two halves sharing one class key.
 * The binding module, installed in ViewModelComponent, maps that key to the view model instance.
 * The enabled module, installed in ActivityRetainedComponent, adds the same key to the key set
 * with the value true.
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
 * Hilt modules that register {@link MultiVideoChannelVM} in the view model map and key set.
 */
@OriginatingElement(topLevelClass = MultiVideoChannelVM.class)
public final class MultiVideoChannelViewModelModule {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class MultiVideoChannelBindingModule {
    @Binds
    @IntoMap
    @LazyClassKey(MultiVideoChannelVM.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(MultiVideoChannelVM multivideochannelvm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class MultiVideoChannelEnabledModule {
    @Provides
    @IntoMap
    @LazyClassKey(MultiVideoChannelVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provideEnabled() {
      // The entry's presence under the key is what registers the class;
      // MultiVideoChannelKeySetProvider returns this same true.
      return true;
    }
  }
}
