package hiltmodules;

/**
 * Key half, installed in the parent of ViewModelComponent, unlike its binds module.
 */
@d0.a_2(components = "dagger.hilt.android.components.ActivityRetainedComponent",
    modules = "com.mibelio.litchipilot.ui.viewmodel.SettingsViewModel_HiltModules.KeyModule")
public class SettingsViewModelKeyModule {}
