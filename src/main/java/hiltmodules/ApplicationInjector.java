/*
 * Records that the application class's injector entry point installs into SingletonComponent.
 */
package hiltmodules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(components = "dagger.hilt.components.SingletonComponent",
    entryPoints = "com.mibelio.litchipilot.LitchiApplication_GeneratedInjector")
public class ApplicationInjector {}
