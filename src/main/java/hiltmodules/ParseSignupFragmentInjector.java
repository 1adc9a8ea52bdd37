package hiltmodules;

/**
 * Fragment injector, so it targets FragmentComponent rather than ActivityComponent.
 */
@d0.a_2(components = "dagger.hilt.android.components.FragmentComponent",
    entryPoints = "com.parse.ui.ParseSignupFragment_GeneratedInjector")
public class ParseSignupFragmentInjector {}
