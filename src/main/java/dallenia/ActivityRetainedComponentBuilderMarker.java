package dallenia;

/**
 * Builder for the activity-retained component; the string is not compiler-checked.
 */
@Y.a_2(builder = "dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder")
public class ActivityRetainedComponentBuilderMarker {}
