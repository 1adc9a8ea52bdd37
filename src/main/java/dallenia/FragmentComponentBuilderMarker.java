package dallenia;

/**
 * Fragment component builder, named in the same unchecked string form.
 */
@Y.a_2(builder = "dagger.hilt.android.internal.builders.FragmentComponentBuilder")
public class FragmentComponentBuilderMarker {}
