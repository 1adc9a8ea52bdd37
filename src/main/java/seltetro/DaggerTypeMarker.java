package seltetro;

/**
 * Class literal target, checked by the compiler like the markers above.
 */
@Z.a_2(D.e.class)
public class DaggerTypeMarker {}
