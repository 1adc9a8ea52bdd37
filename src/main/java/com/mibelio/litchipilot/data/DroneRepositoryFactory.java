/*
 * Produces DroneRepository objects from seven providers: five drone data sources (connection,
 * device status, health info, product type and firmware version), a DroneSimulatorCommands object
 * and a CoroutineScope. The constructor stores the providers without calling them. get() resolves
 * each in declaration order and passes the results to newInstance, which invokes the
 * DroneRepository constructor. Nothing here caches the result, so each get() call yields a fresh
 * repository built from whatever its providers return.
 */
package com.mibelio.litchipilot.data;

import com.mibelio.litchipilot.dronesdk.DroneSimulatorCommands;
import com.mibelio.litchipilot.dronesdk.data.DroneDeviceStatusDataSource;
import com.mibelio.litchipilot.dronesdk.data.DroneFirmwareVersionDataSource;
import com.mibelio.litchipilot.dronesdk.data.DroneHealthInfoDataSource;
import com.mibelio.litchipilot.dronesdk.data.DroneIsConnectedDataSource;
import com.mibelio.litchipilot.dronesdk.data.DroneProductTypeDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import kotlinx.coroutines.CoroutineScope;

@DaggerGenerated
@QualifierMetadata("com.mibelio.litchipilot.di.ApplicationScope")
@ScopeMetadata("javax.inject.Singleton")
public final class DroneRepositoryFactory implements Factory<DroneRepository> {
  public final Provider<DroneIsConnectedDataSource> isConnectedSource;

  public final Provider<DroneDeviceStatusDataSource> deviceStatusSource;

  public final Provider<DroneHealthInfoDataSource> healthInfoSource;

  public final Provider<DroneProductTypeDataSource> productTypeSource;

  public final Provider<DroneFirmwareVersionDataSource> firmwareVersionSource;

  /**
   * Holds DroneSimulatorCommands, the only provider here that is not a data source. It fills the
   * sixth constructor slot.
   */
  public final Provider<DroneSimulatorCommands> droneSource;

  public final Provider<CoroutineScope> dispatcher;

  public DroneRepositoryFactory(Provider<DroneIsConnectedDataSource> isConnectedSource,
      Provider<DroneDeviceStatusDataSource> deviceStatusSource,
      Provider<DroneHealthInfoDataSource> healthInfoSource,
      Provider<DroneProductTypeDataSource> productTypeSource,
      Provider<DroneFirmwareVersionDataSource> firmwareVersionSource,
      Provider<DroneSimulatorCommands> droneSource, Provider<CoroutineScope> dispatcher) {
    this.isConnectedSource = isConnectedSource;
    this.deviceStatusSource = deviceStatusSource;
    this.healthInfoSource = healthInfoSource;
    this.productTypeSource = productTypeSource;
    this.firmwareVersionSource = firmwareVersionSource;
    this.droneSource = droneSource;
    this.dispatcher = dispatcher;
  }

  /**
   * Static entry point taking the same seven providers in constructor order. It adds no checks, so
   * a null provider surfaces only when get() dereferences it.
   */
  public static DroneRepositoryFactory create(
      Provider<DroneIsConnectedDataSource> isConnectedSource,
      Provider<DroneDeviceStatusDataSource> deviceStatusSource,
      Provider<DroneHealthInfoDataSource> healthInfoSource,
      Provider<DroneProductTypeDataSource> productTypeSource,
      Provider<DroneFirmwareVersionDataSource> firmwareVersionSource,
      Provider<DroneSimulatorCommands> droneSource, Provider<CoroutineScope> dispatcher) {
    return new DroneRepositoryFactory(isConnectedSource, deviceStatusSource, healthInfoSource, productTypeSource, firmwareVersionSource, droneSource, dispatcher);
  }

  public static DroneRepository newInstance(DroneIsConnectedDataSource isConnectedSource,
      DroneDeviceStatusDataSource deviceStatusSource, DroneHealthInfoDataSource healthInfoSource,
      DroneProductTypeDataSource productTypeSource,
      DroneFirmwareVersionDataSource firmwareVersionSource, DroneSimulatorCommands droneSource,
      CoroutineScope dispatcher) {
    return new DroneRepository(isConnectedSource, deviceStatusSource, healthInfoSource, productTypeSource, firmwareVersionSource, droneSource, dispatcher);
  }

  @Override
  public DroneRepository get() {
    // Java evaluates these arguments left to right, so the providers run in this order, and an
    // exception from one stops the later ones from being called.
    return newInstance(isConnectedSource.get(), deviceStatusSource.get(), healthInfoSource.get(), productTypeSource.get(), firmwareVersionSource.get(), droneSource.get(), dispatcher.get());
  }
}
