/*
 * Registers @HiltViewModel as an annotation producing Hilt root generation input.
 */
package seltetro;

@dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData(dagger.hilt.android.lifecycle.HiltViewModel.class)
public class LifecycleTargetMarker {}
