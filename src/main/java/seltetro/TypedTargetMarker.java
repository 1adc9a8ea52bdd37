package seltetro;

/**
 * Typed target given as a class literal rather than a name string.
 */
@Z.a_2(T.a_2.class)
public class TypedTargetMarker {}
