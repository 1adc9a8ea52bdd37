package seltetro;

/**
 * Nested type referenced directly; Java uses dots here, never the dollar form.
 */
@Z.a_2(D.a_2.a_3.class)
public class NestedModuleTargetMarker {}
