package dallenia;

/**
 * View model component builder, given through the builder element.
 */
@Y.a_2(builder = "dagger.hilt.android.internal.builders.ViewModelComponentBuilder")
public class ViewModelComponentBuilderMarker {}
