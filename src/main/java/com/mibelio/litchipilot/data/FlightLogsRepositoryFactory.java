/*
 * Assembles a FlightLogsRepository from three providers: a FlightStateRepository, a CoroutineScope
 * and an AirdataFlightLogService. Storing providers defers all three lookups to get(), which
 * resolves them in constructor order and delegates to newInstance on each call.
 */
package com.mibelio.litchipilot.data;

import com.mibelio.litchipilot.service.AirdataFlightLogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import kotlinx.coroutines.CoroutineScope;

@DaggerGenerated
@QualifierMetadata("com.mibelio.litchipilot.di.ApplicationScope")
@ScopeMetadata("javax.inject.Singleton")
public final class FlightLogsRepositoryFactory implements Factory<FlightLogsRepository> {
  /**
   * Supplies a FlightStateRepository, the type DroneDataSourcesFactory builds, so get() here
   * succeeds only if that repository can be constructed.
   */
  public final Provider<FlightStateRepository> dataSourcesProvider;

  public final Provider<CoroutineScope> dispatcher;

  public final Provider<AirdataFlightLogService> airdataFlightLogService;

  public FlightLogsRepositoryFactory(Provider<FlightStateRepository> dataSourcesProvider,
      Provider<CoroutineScope> dispatcher, Provider<AirdataFlightLogService> airdataFlightLogService) {
    this.dataSourcesProvider = dataSourcesProvider;
    this.dispatcher = dispatcher;
    this.airdataFlightLogService = airdataFlightLogService;
  }

  public static FlightLogsRepositoryFactory create(
      Provider<FlightStateRepository> dataSourcesProvider, Provider<CoroutineScope> dispatcher,
      Provider<AirdataFlightLogService> airdataFlightLogService) {
    return new FlightLogsRepositoryFactory(dataSourcesProvider, dispatcher, airdataFlightLogService);
  }

  /**
   * Takes already-resolved objects, so the repository can be constructed without providers.
   * Argument order must match the FlightLogsRepository constructor.
   */
  public static FlightLogsRepository newInstance(FlightStateRepository dataSourcesProvider,
      CoroutineScope dispatcher, AirdataFlightLogService airdataFlightLogService) {
    return new FlightLogsRepository(dataSourcesProvider, dispatcher, airdataFlightLogService);
  }

  @Override
  public FlightLogsRepository get() {
    return newInstance(dataSourcesProvider.get(), dispatcher.get(), airdataFlightLogService.get());
  }
}
