package hiltmodules;

/**
 * Fragment injector in FragmentComponent, matching the other settings fragments.
 */
@d0.a_2(components = "dagger.hilt.android.components.FragmentComponent",
    entryPoints = "com.mibelio.litchipilot.ui.fragment.GeneralSettingsFragment_GeneratedInjector")
public class GeneralSettingsFragmentInjector {}
