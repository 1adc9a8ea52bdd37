/*
 * Records for Hilt aggregation that ParseLoginDispatchActivity's injector entry point installs
 * into ActivityComponent.
 */
package hiltmodules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.parse.ui.ParseLoginDispatchActivity_GeneratedInjector")
public class ParseLoginDispatchActivityInjector {}
