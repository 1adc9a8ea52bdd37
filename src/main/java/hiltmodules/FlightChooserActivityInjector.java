package hiltmodules;

/**
 * Activity injector; its component string must stay ActivityComponent.
 */
@d0.a_2(components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.mibelio.litchipilot.ui.activity.FlightChooserActivity_GeneratedInjector")
public class FlightChooserActivityInjector {}
