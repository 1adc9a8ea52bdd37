/*
 * Dagger factory producing FlightControllerCommands. create returns one shared factory instance,
 * while get delegates to createDroneCore, which constructs a new FlightControllerCommands on each
 * call, so the recorded Singleton scope is not enforced inside this class.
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
public final class DroneCoreFactory implements Factory<FlightControllerCommands> {
  @Override
  public FlightControllerCommands get() {
    return createDroneCore();
  }

  public static DroneCoreFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FlightControllerCommands createDroneCore() {
    return new FlightControllerCommands();
  }

  /**
   * The holder defers building INSTANCE until create first reads it.
   */
  public static final class InstanceHolder {
    public static final DroneCoreFactory INSTANCE = new DroneCoreFactory();
  }
}
