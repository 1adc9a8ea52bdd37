/*
 * Builds a BatteryChargePercentRepository from a MainBatteryChargePercentDataSource and a
 * CoroutineScope. The produced type is the general BatteryChargePercentRepository, while the
 * source it is given is the main battery one. get() reads both providers and passes the values to
 * newInstance(), which calls the constructor. The Singleton scope and ApplicationScope qualifier
 * appear only as annotation metadata, and nothing here caches a repository.
 */
package com.mibelio.litchipilot.data;

import com.mibelio.litchipilot.dronesdk.data.MainBatteryChargePercentDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.mibelio.litchipilot.di.ApplicationScope")
@DaggerGenerated
public final class MainBatteryChargePercentRepositoryFactory implements Factory<BatteryChargePercentRepository> {
  public final Provider<MainBatteryChargePercentDataSource> batteryChargePercentSourceProvider;

  public final Provider<CoroutineScope> dispatcherProvider;

  public MainBatteryChargePercentRepositoryFactory(
      Provider<MainBatteryChargePercentDataSource> batteryChargePercentSourceProvider,
      Provider<CoroutineScope> dispatcherProvider) {
    this.batteryChargePercentSourceProvider = batteryChargePercentSourceProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public BatteryChargePercentRepository get() {
    // The data source is fetched before the scope, so a throw from the first provider stops before
    // the second is asked.
    return newInstance(batteryChargePercentSourceProvider.get(), dispatcherProvider.get());
  }

  public static MainBatteryChargePercentRepositoryFactory create(
      Provider<MainBatteryChargePercentDataSource> batteryChargePercentSourceProvider,
      Provider<CoroutineScope> dispatcherProvider) {
    return new MainBatteryChargePercentRepositoryFactory(batteryChargePercentSourceProvider, dispatcherProvider);
  }

  public static BatteryChargePercentRepository newInstance(
      MainBatteryChargePercentDataSource batteryChargePercentSource, CoroutineScope dispatcher) {
    // Takes plain values instead of providers, so a repository can be built directly from the two
    // objects.
    return new BatteryChargePercentRepository(batteryChargePercentSource, dispatcher);
  }
}
