package hiltmodules;

/**
 * The nested entry point is written with dots; keep that spelling unchanged.
 */
@d0.a_2(components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints =
        "dagger.hilt.android.internal.managers.ViewComponentManager.ViewComponentBuilderEntryPoint")
public class ViewComponentBuilderEntryPoint {}
