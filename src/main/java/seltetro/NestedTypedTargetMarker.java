/*
 * Registers @GeneratedEntryPoint as an annotation producing Hilt root generation input.
 */
package seltetro;

@dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData(dagger.hilt.internal.GeneratedEntryPoint.class)
public class NestedTypedTargetMarker {}
