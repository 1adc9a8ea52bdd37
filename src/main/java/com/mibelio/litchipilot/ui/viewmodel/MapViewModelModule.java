/*
 * Registers MapViewModel with Hilt through two nested modules keyed by its class through a lazy
 * class key. The binding module, installed in the view model component, places the injected
 * MapViewModel into the Hilt view model map as a ViewModel. The enabled module, installed in the
 * activity-retained component, contributes a true entry to the key set that marks the class as a
 * Hilt view model.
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

@OriginatingElement(
    topLevelClass = MapViewModel.class
)
public final class MapViewModelModule {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class MapViewModelBindingModule {
    @Binds
    @IntoMap
    @LazyClassKey(MapViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(MapViewModel viewModel);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class MapViewModelEnabledModule {
    @Provides
    @IntoMap
    @LazyClassKey(MapViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean isEnabled() {
      return true;
    }
  }
}
