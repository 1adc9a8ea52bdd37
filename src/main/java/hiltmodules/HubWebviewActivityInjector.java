/*
 * Records for Hilt aggregation that the hub webview activity's injector entry point installs into
 * ActivityComponent.
 */
package hiltmodules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.mibelio.litchipilot.ui.activity.LitchiHubWebviewActivity_GeneratedInjector")
public class HubWebviewActivityInjector {}
