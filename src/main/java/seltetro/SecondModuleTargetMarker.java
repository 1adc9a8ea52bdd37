/*
 * Registers @EntryPoint as an annotation producing Hilt root generation input.
 */
package seltetro;

@dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData(dagger.hilt.EntryPoint.class)
public class SecondModuleTargetMarker {}
