package hiltmodules;

/**
 * Installed in ViewModelComponent, so each view model gets its own bindings.
 */
@d0.a_2(components = "dagger.hilt.android.components.ViewModelComponent",
    modules = "dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule")
public class HiltViewModelFactoryModule {}
