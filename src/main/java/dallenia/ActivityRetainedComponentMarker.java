package dallenia;

/**
 * The string must match the component class's fully qualified name exactly.
 */
@Y.a_2(component = "dagger.hilt.android.components.ActivityRetainedComponent")
public class ActivityRetainedComponentMarker {}
