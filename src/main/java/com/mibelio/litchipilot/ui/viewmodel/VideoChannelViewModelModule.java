/*
 * Registers VideoChannelVM with Hilt through two nested modules, both keyed by its class through a
 * lazy class key. The binding module, installed in the view model component, contributes the
 * injected VideoChannelVM to the Hilt view model map as a ViewModel. The enabled module, installed
 * in the activity-retained component, adds a true entry to the key set that marks the class as a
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
    topLevelClass = VideoChannelVM.class
)
public final class VideoChannelViewModelModule {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class VideoChannelViewModelBindingModule {
    @Binds
    @IntoMap
    @LazyClassKey(VideoChannelVM.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(VideoChannelVM viewModel);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class VideoChannelViewModelEnabledModule {
    @Provides
    @IntoMap
    @LazyClassKey(VideoChannelVM.class)
    @HiltViewModelMap.KeySet
    public static boolean isEnabled() {
      return true;
    }
  }
}
