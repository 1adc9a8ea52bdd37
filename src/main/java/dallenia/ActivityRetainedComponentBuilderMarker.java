/*
 * Registers ActivityRetainedComponentBuilder by name for Hilt component definition aggregation.
 */
package dallenia;

@dagger.hilt.internal.definecomponent.DefineComponentClasses(builder = "dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder")
public class ActivityRetainedComponentBuilderMarker {}
