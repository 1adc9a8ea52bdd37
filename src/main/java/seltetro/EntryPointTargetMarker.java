/*
 * Registers @AndroidEntryPoint as an annotation producing Hilt root generation input.
 */
package seltetro;

@dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData(dagger.hilt.android.AndroidEntryPoint.class)
public class EntryPointTargetMarker {}
