package hiltmodules;

/**
 * Fragment injector; keep the name string in sync with the fragment class.
 */
@d0.a_2(components = "dagger.hilt.android.components.FragmentComponent",
    entryPoints = "com.mibelio.litchipilot.ui.fragment.MapFragment_GeneratedInjector")
public class MapFragmentInjector {}
