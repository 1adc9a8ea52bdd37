package seltetro;

/**
 * Sibling nested type in the same outer class, referenced directly.
 */
@Z.a_2(T.e.class)
public class NestedTypedTargetMarker {}
