package dallenia;

/**
 * View component builder; keep this name in step with ViewComponentBuilderMarker.
 */
@Y.a_2(builder = "dagger.hilt.android.internal.builders.ViewComponentBuilder")
public class ViewComponentBuilderMarker {}
