package seltetro;

/**
 * Class literal; the referenced type must be visible from this package.
 */
@Z.a_2(c0.a_2.class)
public class FactoryTargetMarker {}
