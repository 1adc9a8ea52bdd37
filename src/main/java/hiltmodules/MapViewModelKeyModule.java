package hiltmodules;

/**
 * Key half, installed in ActivityRetainedComponent like every other key module here.
 */
@d0.a_2(components = "dagger.hilt.android.components.ActivityRetainedComponent",
    modules = "com.mibelio.litchipilot.ui.viewmodel.MapViewModel_HiltModules.KeyModule")
public class MapViewModelKeyModule {}
