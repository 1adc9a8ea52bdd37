package hiltmodules;

/**
 * Key half, installed in ActivityRetainedComponent to match the other pairs.
 */
@d0.a_2(components = "dagger.hilt.android.components.ActivityRetainedComponent",
    modules = "com.mibelio.litchipilot.ui.viewmodel.MultiVideoChannelVM_HiltModules.KeyModule")
public class MultiVideoChannelVMKeyModule {}
