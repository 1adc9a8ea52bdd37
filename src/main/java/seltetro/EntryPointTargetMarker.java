package seltetro;

/**
 * Class literal, so this target is resolved at compile time.
 */
@Z.a_2(E.b_2.class)
public class EntryPointTargetMarker {}
