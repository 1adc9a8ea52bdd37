package dallenia;

/**
 * Builder for views inside fragments, separate from the plain view builder.
 */
@Y.a_2(builder = "dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder")
public class ViewWithFragmentComponentBuilderMarker {}
