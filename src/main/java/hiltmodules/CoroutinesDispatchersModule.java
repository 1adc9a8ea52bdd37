/*
 * Records for Hilt aggregation that CoroutinesDispatchersModule installs into SingletonComponent,
 * app-wide.
 */
package hiltmodules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(components = "dagger.hilt.components.SingletonComponent",
    modules = "com.mibelio.litchipilot.di.CoroutinesDispatchersModule")
public class CoroutinesDispatchersModule {}
