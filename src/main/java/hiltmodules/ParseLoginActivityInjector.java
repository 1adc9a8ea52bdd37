/*
 * Records for Hilt aggregation that ParseLoginActivity's injector entry point installs into
 * ActivityComponent.
 */
package hiltmodules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.parse.ui.ParseLoginActivity_GeneratedInjector")
public class ParseLoginActivityInjector {}
