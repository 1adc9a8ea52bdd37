package hiltmodules;

/**
 * Key half, installed in ActivityRetainedComponent; it must exist alongside the binds module.
 */
@d0.a_2(components = "dagger.hilt.android.components.ActivityRetainedComponent",
    modules = "com.mibelio.litchipilot.ui.viewmodel.FlightChooserViewModel_HiltModules.KeyModule")
public class FlightChooserViewModelKeyModule {}
