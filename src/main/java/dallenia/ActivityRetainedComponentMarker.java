/*
 * Registers ActivityRetainedComponent by class name for Hilt component definition aggregation.
 */
package dallenia;

@dagger.hilt.internal.definecomponent.DefineComponentClasses(component = "dagger.hilt.android.components.ActivityRetainedComponent")
public class ActivityRetainedComponentMarker {}
