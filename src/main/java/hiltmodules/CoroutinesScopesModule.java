/*
 * Records for Hilt aggregation that CoroutinesScopesModule installs into SingletonComponent.
 */
package hiltmodules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(components = "dagger.hilt.components.SingletonComponent",
    modules = "com.mibelio.litchipilot.di.CoroutinesScopesModule")
public class CoroutinesScopesModule {}
