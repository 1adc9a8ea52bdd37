package hiltmodules;

/**
 * Activity injector; the injector name string must match the class exactly.
 */
@d0.a_2(components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.mibelio.litchipilot.ui.activity.LitchiHubWebviewActivity_GeneratedInjector")
public class HubWebviewActivityInjector {}
