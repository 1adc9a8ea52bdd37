package seltetro;

/**
 * Sibling nested type in the same outer class, also checked at compile time.
 */
@Z.a_2(E.f.class)
public class NestedEntryPointTargetMarker {}
