package dallenia;

/**
 * View model component string; the binds modules below are installed here.
 */
@Y.a_2(component = "dagger.hilt.android.components.ViewModelComponent")
public class ViewModelComponentMarker {}
