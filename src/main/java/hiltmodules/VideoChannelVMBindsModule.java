package hiltmodules;

/**
 * Binds module in ViewModelComponent; the matching key module is listed just below.
 */
@d0.a_2(components = "dagger.hilt.android.components.ViewModelComponent",
    modules = "com.mibelio.litchipilot.ui.viewmodel.VideoChannelVM_HiltModules.BindsModule")
public class VideoChannelVMBindsModule {}
