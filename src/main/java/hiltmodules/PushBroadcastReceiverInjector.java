/*
 * Records for Hilt aggregation that the push broadcast receiver's injector entry point installs
 * into SingletonComponent.
 */
package hiltmodules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(components = "dagger.hilt.components.SingletonComponent",
    entryPoints =
        "com.mibelio.litchipilot.android.LitchiPushBroadcastReceiver_GeneratedInjector")
public class PushBroadcastReceiverInjector {}
