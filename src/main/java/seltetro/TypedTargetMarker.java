/*
 * Registers @ComponentEntryPoint as an annotation producing Hilt root generation input.
 */
package seltetro;

@dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData(dagger.hilt.internal.ComponentEntryPoint.class)
public class TypedTargetMarker {}
