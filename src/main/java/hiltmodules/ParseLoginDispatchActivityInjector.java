package hiltmodules;

/**
 * A second activity injector, installed in ActivityComponent like the first.
 */
@d0.a_2(components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.parse.ui.ParseLoginDispatchActivity_GeneratedInjector")
public class ParseLoginDispatchActivityInjector {}
