/*
 * Builds DeviceAltitudeRepository instances for Dagger from four providers: a LocationRepository,
 * a PreferenceRepository, the Android SensorManager and a CoroutineScope. The constructor only
 * stores the providers. get() resolves them in that order and hands the results to newInstance, so
 * each get() call yields a new repository.
 */
package com.mibelio.litchipilot.data;

import android.hardware.SensorManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import kotlinx.coroutines.CoroutineScope;

@DaggerGenerated
@QualifierMetadata("com.mibelio.litchipilot.di.ApplicationScope")
@ScopeMetadata("javax.inject.Singleton")
public final class DeviceAltitudeRepositoryFactory implements Factory<DeviceAltitudeRepository> {
  /**
   * Supplies a LocationRepository. get() resolves it first and passes it as the repository's first
   * constructor argument.
   */
  public final Provider<LocationRepository> dataSource;

  public final Provider<PreferenceRepository> helper;

  public final Provider<SensorManager> sensorManager;

  /**
   * Supplies a CoroutineScope, not a dispatcher. It is resolved last and becomes the repository's
   * final argument.
   */
  public final Provider<CoroutineScope> dispatcher;

  public DeviceAltitudeRepositoryFactory(Provider<LocationRepository> dataSource,
      Provider<PreferenceRepository> helper, Provider<SensorManager> sensorManager,
      Provider<CoroutineScope> dispatcher) {
    this.dataSource = dataSource;
    this.helper = helper;
    this.sensorManager = sensorManager;
    this.dispatcher = dispatcher;
  }

  public static DeviceAltitudeRepositoryFactory create(Provider<LocationRepository> dataSource,
      Provider<PreferenceRepository> helper, Provider<SensorManager> sensorManager,
      Provider<CoroutineScope> dispatcher) {
    return new DeviceAltitudeRepositoryFactory(dataSource, helper, sensorManager, dispatcher);
  }

  /**
   * Lets callers build the repository from objects they already hold. get() also goes through
   * here, so both paths construct it identically.
   */
  public static DeviceAltitudeRepository newInstance(LocationRepository dataSource,
      PreferenceRepository helper, SensorManager sensorManager, CoroutineScope dispatcher) {
    return new DeviceAltitudeRepository(dataSource, helper, sensorManager, dispatcher);
  }

  @Override
  public DeviceAltitudeRepository get() {
    return newInstance(dataSource.get(), helper.get(), sensorManager.get(), dispatcher.get());
  }
}
