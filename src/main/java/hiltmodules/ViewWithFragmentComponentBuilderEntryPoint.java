package hiltmodules;

/**
 * Views inside fragments resolve through FragmentComponent, unlike plain views.
 */
@d0.a_2(components = "dagger.hilt.android.components.FragmentComponent",
    entryPoints =
        "dagger.hilt.android.internal.managers.ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint")
public class ViewWithFragmentComponentBuilderEntryPoint {}
