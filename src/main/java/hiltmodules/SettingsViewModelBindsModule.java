package hiltmodules;

/**
 * Binds half of a pair; its KeyModule goes to ActivityRetainedComponent instead.
 */
@d0.a_2(components = "dagger.hilt.android.components.ViewModelComponent",
    modules = "com.mibelio.litchipilot.ui.viewmodel.SettingsViewModel_HiltModules.BindsModule")
public class SettingsViewModelBindsModule {}
