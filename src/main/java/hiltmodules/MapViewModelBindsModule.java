/*
 * Installs MapViewModel's BindsModule into ViewModelComponent; its KeyModule goes to
 * ActivityRetainedComponent.
 */
package hiltmodules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(components = "dagger.hilt.android.components.ViewModelComponent",
    modules = "com.mibelio.litchipilot.ui.viewmodel.MapViewModel_HiltModules.BindsModule")
public class MapViewModelBindsModule {}
