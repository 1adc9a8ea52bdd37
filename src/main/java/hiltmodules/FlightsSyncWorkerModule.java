/*
 * Records for Hilt aggregation that FlightsSyncWorker's Hilt module installs into
 * SingletonComponent.
 */
package hiltmodules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(components = "dagger.hilt.components.SingletonComponent",
    modules = "com.mibelio.litchipilot.data.sync.FlightsSyncWorker_HiltModule")
public class FlightsSyncWorkerModule {}
