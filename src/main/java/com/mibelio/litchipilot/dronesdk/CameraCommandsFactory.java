/*
 * Dagger factory for CameraCommands. create hands out one shared factory, while get and
 * createInstance build a new CameraCommands on every call; the recorded Singleton scope is not
 * applied in this class.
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
public final class CameraCommandsFactory implements Factory<CameraCommands> {
  @Override
  public CameraCommands get() {
    return createInstance();
  }

  public static CameraCommandsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CameraCommands createInstance() {
    return new CameraCommands();
  }

  /**
   * The holder class loads on first use of create, so INSTANCE is built once.
   */
  public static final class InstanceHolder {
    public static final CameraCommandsFactory INSTANCE = new CameraCommandsFactory();
  }
}
