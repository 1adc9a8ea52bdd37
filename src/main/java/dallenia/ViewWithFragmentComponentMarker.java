package dallenia;

/**
 * Views hosted in fragments use this component rather than the plain view one.
 */
@Y.a_2(component = "dagger.hilt.android.components.ViewWithFragmentComponent")
public class ViewWithFragmentComponentMarker {}
