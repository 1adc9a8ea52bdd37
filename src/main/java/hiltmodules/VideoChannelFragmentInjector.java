package hiltmodules;

/**
 * Fragment injector in FragmentComponent; its view model binds modules sit in ViewModelComponent.
 */
@d0.a_2(components = "dagger.hilt.android.components.FragmentComponent",
    entryPoints = "com.mibelio.litchipilot.ui.fragment.VideoChannelFragment_GeneratedInjector")
public class VideoChannelFragmentInjector {}
