package hiltmodules;

/**
 * Fragment injectors each target FragmentComponent, one per fragment class.
 */
@d0.a_2(components = "dagger.hilt.android.components.FragmentComponent",
    entryPoints = "com.mibelio.litchipilot.ui.fragment.AboutSettingsFragment_GeneratedInjector")
public class AboutSettingsFragmentInjector {}
