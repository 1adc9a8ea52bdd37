package dallenia;

/**
 * Service component builder, given as a fully qualified class name string.
 */
@Y.a_2(builder = "dagger.hilt.android.internal.builders.ServiceComponentBuilder")
public class ServiceComponentBuilderMarker {}
