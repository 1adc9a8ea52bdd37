package dallenia;

/**
 * Service component string; the compiler does not check this name.
 */
@Y.a_2(component = "dagger.hilt.android.components.ServiceComponent")
public class ServiceComponentMarker {}
