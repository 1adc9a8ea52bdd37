/*
 * Records for Hilt aggregation that MainActivity's injector entry point installs into
 * ActivityComponent.
 */
package hiltmodules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.mibelio.litchipilot.ui.activity.MainActivity_GeneratedInjector")
public class MainActivityInjector {}
