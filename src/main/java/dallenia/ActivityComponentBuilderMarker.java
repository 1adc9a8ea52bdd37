package dallenia;

/**
 * Uses the builder element instead of component; this builder is named by string.
 */
@Y.a_2(builder = "dagger.hilt.android.internal.builders.ActivityComponentBuilder")
public class ActivityComponentBuilderMarker {}
