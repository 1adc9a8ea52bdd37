package hiltmodules;

/**
 * Binds half of a pair, installed in ViewModelComponent.
 */
@d0.a_2(components = "dagger.hilt.android.components.ViewModelComponent",
    modules = "com.mibelio.litchipilot.ui.viewmodel.FlightChooserViewModel_HiltModules.BindsModule")
public class FlightChooserViewModelBindsModule {}
