/*
 * Dagger factory producing CameraStreamer objects. create returns one shared factory, and get
 * delegates to createInstance, which builds a new CameraStreamer on every call, so the recorded
 * Singleton scope is not applied here.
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
public final class GimbalControllerFactory implements Factory<CameraStreamer> {
  @Override
  public CameraStreamer get() {
    return createInstance();
  }

  public static GimbalControllerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CameraStreamer createInstance() {
    return new CameraStreamer();
  }

  /**
   * Loading this holder on first access builds INSTANCE exactly once.
   */
  public static final class InstanceHolder {
    public static final GimbalControllerFactory INSTANCE = new GimbalControllerFactory();
  }
}
