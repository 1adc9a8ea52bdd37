package dallenia;

/**
 * Fragment scope component, given by name rather than by class literal.
 */
@Y.a_2(component = "dagger.hilt.android.components.FragmentComponent")
public class FragmentComponentMarker {}
