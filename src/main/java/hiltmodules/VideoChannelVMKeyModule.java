package hiltmodules;

/**
 * Key module for this view model; keep its name in step with the binds module.
 */
@d0.a_2(components = "dagger.hilt.android.components.ActivityRetainedComponent",
    modules = "com.mibelio.litchipilot.ui.viewmodel.VideoChannelVM_HiltModules.KeyModule")
public class VideoChannelVMKeyModule {}
