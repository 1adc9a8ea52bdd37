package dallenia;

/**
 * The component is named by a string, so a misspelled name still compiles.
 */
@Y.a_2(component = "dagger.hilt.android.components.ActivityComponent")
public class ActivityComponentMarker {}
