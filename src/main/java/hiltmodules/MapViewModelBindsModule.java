package hiltmodules;

/**
 * Binds half of a pair; the key module follows just below.
 */
@d0.a_2(components = "dagger.hilt.android.components.ViewModelComponent",
    modules = "com.mibelio.litchipilot.ui.viewmodel.MapViewModel_HiltModules.BindsModule")
public class MapViewModelBindsModule {}
