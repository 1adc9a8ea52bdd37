package hiltmodules;

/**
 * Fragment injector in FragmentComponent; its name string is not compiler-checked.
 */
@d0.a_2(components = "dagger.hilt.android.components.FragmentComponent",
    entryPoints = "com.mibelio.litchipilot.ui.fragment.CameraSettingsFragment_GeneratedInjector")
public class CameraSettingsFragmentInjector {}
