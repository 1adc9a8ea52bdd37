/*
 * Records for Hilt aggregation that the Hilt work WorkerFactoryModule installs into
 * SingletonComponent.
 */
package hiltmodules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(components = "dagger.hilt.components.SingletonComponent",
    modules = "androidx.hilt.work.HiltWrapper_WorkerFactoryModule")
public class WorkerFactoryModule {}
