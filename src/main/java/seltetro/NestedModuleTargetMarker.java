/*
 * Registers @DefineComponent.Builder as an annotation producing Hilt root generation input.
 */
package seltetro;

@dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData(dagger.hilt.DefineComponent.Builder.class)
public class NestedModuleTargetMarker {}
