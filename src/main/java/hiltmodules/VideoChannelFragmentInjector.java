/*
 * Records for Hilt aggregation that VideoChannelFragment's injector entry point installs into
 * FragmentComponent.
 */
package hiltmodules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(components = "dagger.hilt.android.components.FragmentComponent",
    entryPoints = "com.mibelio.litchipilot.ui.fragment.VideoChannelFragment_GeneratedInjector")
public class VideoChannelFragmentInjector {}
