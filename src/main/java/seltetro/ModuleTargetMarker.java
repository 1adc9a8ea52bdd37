package seltetro;

/**
 * Class literal target; renaming the referenced type needs no string edits.
 */
@Z.a_2(D.a_2.class)
public class ModuleTargetMarker {}
