/*
 * Dagger factory producing DroneSimulatorCommands objects. create returns one shared factory,
 * while get delegates to createInstance, which builds a new DroneSimulatorCommands on every call;
 * the recorded Singleton scope is not applied here.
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
public final class TelemetryClientFactory implements Factory<DroneSimulatorCommands> {
  @Override
  public DroneSimulatorCommands get() {
    return createInstance();
  }

  public static TelemetryClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DroneSimulatorCommands createInstance() {
    return new DroneSimulatorCommands();
  }

  /**
   * INSTANCE is built once, when create first touches this holder class.
   */
  public static final class InstanceHolder {
    public static final TelemetryClientFactory INSTANCE = new TelemetryClientFactory();
  }
}
