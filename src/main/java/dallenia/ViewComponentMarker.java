package dallenia;

/**
 * View component string; keep its spelling identical to the library class.
 */
@Y.a_2(component = "dagger.hilt.android.components.ViewComponent")
public class ViewComponentMarker {}
