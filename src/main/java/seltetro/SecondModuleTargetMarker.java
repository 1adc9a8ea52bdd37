package seltetro;

/**
 * Second sibling type in the same outer class, also a class literal.
 */
@Z.a_2(D.b_2.class)
public class SecondModuleTargetMarker {}
