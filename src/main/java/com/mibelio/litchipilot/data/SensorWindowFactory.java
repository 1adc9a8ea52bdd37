/*
 * Builds a CompassRepository from an Android SensorManager and WindowManager. The constructor or
 * create() stores the two providers. Each get() resolves the sensor manager first, then the window
 * manager, and passes both to newInstance(), which calls the CompassRepository constructor. get()
 * caches nothing.
 */
package com.mibelio.litchipilot.data;

import android.hardware.SensorManager;
import android.view.WindowManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The empty QualifierMetadata means neither dependency carries a qualifier, so plain SensorManager
 * and WindowManager bindings satisfy both.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class SensorWindowFactory implements Factory<CompassRepository> {
  public final Provider<SensorManager> sensorManagerSourceProvider;

  public final Provider<WindowManager> windowManagerSourceProvider;

  public SensorWindowFactory(Provider<SensorManager> sensorManagerSourceProvider,
      Provider<WindowManager> windowManagerSourceProvider) {
    this.sensorManagerSourceProvider = sensorManagerSourceProvider;
    this.windowManagerSourceProvider = windowManagerSourceProvider;
  }

  @Override
  public CompassRepository get() {
    return newInstance(sensorManagerSourceProvider.get(), windowManagerSourceProvider.get());
  }

  public static SensorWindowFactory create(
      Provider<SensorManager> sensorManagerSourceProvider,
      Provider<WindowManager> windowManagerSourceProvider) {
    return new SensorWindowFactory(sensorManagerSourceProvider, windowManagerSourceProvider);
  }

  public static CompassRepository newInstance(SensorManager sensorManagerSource,
      WindowManager windowManagerSource) {
    return new CompassRepository(sensorManagerSource, windowManagerSource);
  }
}
