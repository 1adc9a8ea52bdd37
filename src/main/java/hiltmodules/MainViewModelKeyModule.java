package hiltmodules;

/**
 * Key module paired with the binds module above, one scope up.
 */
@d0.a_2(components = "dagger.hilt.android.components.ActivityRetainedComponent",
    modules = "com.mibelio.litchipilot.ui.viewmodel.MainViewModel_HiltModules.KeyModule")
public class MainViewModelKeyModule {}
