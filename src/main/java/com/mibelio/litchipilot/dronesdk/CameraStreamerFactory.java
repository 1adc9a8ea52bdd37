/*
 * Dagger factory whose products are DroneSdk objects. create returns one shared factory; get
 * delegates to createInstance, which constructs a fresh DroneSdk each time, leaving the recorded
 * Singleton scope unenforced here.
 */
package com.mibelio.litchipilot.dronesdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata(
    "javax.inject.Singleton"
)
public final class CameraStreamerFactory implements Factory<DroneSdk> {
  @Override
  public DroneSdk get() {
    return createInstance();
  }

  public static CameraStreamerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DroneSdk createInstance() {
    return new DroneSdk();
  }

  /**
   * INSTANCE is created when this holder is first touched.
   */
  public static final class InstanceHolder {
    public static final CameraStreamerFactory INSTANCE = new CameraStreamerFactory();
  }
}
