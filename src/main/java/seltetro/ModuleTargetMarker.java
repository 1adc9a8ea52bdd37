/*
 * Registers @DefineComponent as an annotation producing Hilt root generation input.
 */
package seltetro;

@dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData(dagger.hilt.DefineComponent.class)
public class ModuleTargetMarker {}
