/*
 * Registers ActivityComponentBuilder by class name for Hilt component definition aggregation.
 */
package dallenia;

@dagger.hilt.internal.definecomponent.DefineComponentClasses(builder = "dagger.hilt.android.internal.builders.ActivityComponentBuilder")
public class ActivityComponentBuilderMarker {}
