/*
 * Records for Hilt aggregation that AppModule installs into SingletonComponent.
 */
package hiltmodules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(components = "dagger.hilt.components.SingletonComponent",
    modules = "com.mibelio.litchipilot.AppModule")
public class AppHiltModule {}
