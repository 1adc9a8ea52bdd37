package hiltmodules;

/**
 * Binds half of a pair, installed in ViewModelComponent.
 */
@d0.a_2(components = "dagger.hilt.android.components.ViewModelComponent",
    modules = "com.mibelio.litchipilot.ui.viewmodel.MultiVideoChannelVM_HiltModules.BindsModule")
public class MultiVideoChannelVMBindsModule {}
