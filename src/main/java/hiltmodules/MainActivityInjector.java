package hiltmodules;

/**
 * ActivityComponent, like the other activity injectors in this package.
 */
@d0.a_2(components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.mibelio.litchipilot.ui.activity.MainActivity_GeneratedInjector")
public class MainActivityInjector {}
