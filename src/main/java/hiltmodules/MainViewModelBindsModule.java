package hiltmodules;

/**
 * Binds module for the main view model, installed in ViewModelComponent.
 */
@d0.a_2(components = "dagger.hilt.android.components.ViewModelComponent",
    modules = "com.mibelio.litchipilot.ui.viewmodel.MainViewModel_HiltModules.BindsModule")
public class MainViewModelBindsModule {}
