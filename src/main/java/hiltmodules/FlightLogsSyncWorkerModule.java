/*
 * Records for Hilt aggregation that FlightLogsSyncWorker's Hilt module installs into
 * SingletonComponent.
 */
package hiltmodules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(components = "dagger.hilt.components.SingletonComponent",
    modules = "com.mibelio.litchipilot.data.sync.FlightLogsSyncWorker_HiltModule")
public class FlightLogsSyncWorkerModule {}
