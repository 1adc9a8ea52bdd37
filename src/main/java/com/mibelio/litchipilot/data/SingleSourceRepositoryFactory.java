/*
 * Supplies DroneConnectionRepository objects built from a single DroneSdk provider. get() resolves
 * the provider on each call and passes the result to newInstance, so the factory itself keeps no
 * repository.
 */
package com.mibelio.litchipilot.data;

import com.mibelio.litchipilot.dronesdk.DroneSdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class SingleSourceRepositoryFactory implements Factory<DroneConnectionRepository> {
  public final Provider<DroneSdk> dataSource;

  public SingleSourceRepositoryFactory(Provider<DroneSdk> dataSource) {
    this.dataSource = dataSource;
  }

  public static SingleSourceRepositoryFactory create(Provider<DroneSdk> dataSource) {
    return new SingleSourceRepositoryFactory(dataSource);
  }

  public static DroneConnectionRepository newInstance(DroneSdk dataSource) {
    return new DroneConnectionRepository(dataSource);
  }

  @Override
  public DroneConnectionRepository get() {
    return newInstance(dataSource.get());
  }
}
