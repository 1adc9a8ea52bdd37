/*
 * Installs FlightChooserViewModel's KeyModule into ActivityRetainedComponent; its BindsModule
 * counterpart goes to ViewModelComponent.
 */
package hiltmodules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(components = "dagger.hilt.android.components.ActivityRetainedComponent",
    modules = "com.mibelio.litchipilot.ui.viewmodel.FlightChooserViewModel_HiltModules.KeyModule")
public class FlightChooserViewModelKeyModule {}
