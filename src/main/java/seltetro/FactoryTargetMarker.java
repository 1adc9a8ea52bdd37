/*
 * Registers @AliasOf as an annotation producing Hilt root generation input.
 */
package seltetro;

@dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData(dagger.hilt.migration.AliasOf.class)
public class FactoryTargetMarker {}
