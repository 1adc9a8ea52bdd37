/*
 * Records that Hilt's FragmentComponentBuilderEntryPoint installs into ActivityComponent, letting
 * fragment components be built from an activity.
 */
package hiltmodules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints =
        "dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint")
public class FragmentComponentManagerEntryPoint {}
