/*
 * Records for Hilt aggregation that ParseSignupFragment's injector entry point installs into
 * FragmentComponent.
 */
package hiltmodules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(components = "dagger.hilt.android.components.FragmentComponent",
    entryPoints = "com.parse.ui.ParseSignupFragment_GeneratedInjector")
public class ParseSignupFragmentInjector {}
