/*
 * Dagger factory producing GimbalCommander objects. create returns one shared factory, while get
 * delegates to createInstance, which builds a new GimbalCommander on every call; the recorded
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
public final class MissionPlannerFactory implements Factory<GimbalCommander> {
  @Override
  public GimbalCommander get() {
    return createInstance();
  }

  public static MissionPlannerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GimbalCommander createInstance() {
    return new GimbalCommander();
  }

  /**
   * INSTANCE is built once, when create first touches this holder.
   */
  public static final class InstanceHolder {
    public static final MissionPlannerFactory INSTANCE = new MissionPlannerFactory();
  }
}
