/*
 * Registers @HiltAndroidApp as an annotation producing Hilt root generation input.
 */
package seltetro;

@dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData(dagger.hilt.android.HiltAndroidApp.class)
public class NestedEntryPointTargetMarker {}
