package hiltmodules;

/**
 * A dialog fragment still uses FragmentComponent, the same as the other fragments.
 */
@d0.a_2(components = "dagger.hilt.android.components.FragmentComponent",
    entryPoints = "com.mibelio.litchipilot.ui.fragment.LegalDocDialogFragment_GeneratedInjector")
public class LegalDocDialogFragmentInjector {}
