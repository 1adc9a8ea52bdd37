package hiltmodules;

/**
 * The receiver injector uses SingletonComponent; no narrower receiver component is listed.
 */
@d0.a_2(components = "dagger.hilt.components.SingletonComponent",
    entryPoints =
        "com.mibelio.litchipilot.android.LitchiPushBroadcastReceiver_GeneratedInjector")
public class PushBroadcastReceiverInjector {}
