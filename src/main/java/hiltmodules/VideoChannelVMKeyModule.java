/*
 * Installs VideoChannelVM's KeyModule into ActivityRetainedComponent; its BindsModule goes to
 * ViewModelComponent.
 */
package hiltmodules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(components = "dagger.hilt.android.components.ActivityRetainedComponent",
    modules = "com.mibelio.litchipilot.ui.viewmodel.VideoChannelVM_HiltModules.KeyModule")
public class VideoChannelVMKeyModule {}
