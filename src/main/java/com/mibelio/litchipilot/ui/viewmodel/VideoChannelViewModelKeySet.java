/*
 * A factory that reports VideoChannelVM's entry in Hilt's view model key set; get() forwards
 * through isKeySetEnabled() to the enabled module's isEnabled(), so it always yields true.
 */
package com.mibelio.litchipilot.ui.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class VideoChannelViewModelKeySet implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return isKeySetEnabled();
  }

  public static VideoChannelViewModelKeySet create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean isKeySetEnabled() {
    return VideoChannelViewModelModule.VideoChannelViewModelEnabledModule.isEnabled();
  }

  /**
   * Lazily holds the one shared factory that create() returns; the JVM builds it once, when this
   * holder is first used.
   */
  public static final class InstanceHolder {
    public static final VideoChannelViewModelKeySet INSTANCE = new VideoChannelViewModelKeySet();
  }
}
