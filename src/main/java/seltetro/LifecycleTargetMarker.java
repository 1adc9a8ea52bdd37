package seltetro;

/**
 * Fully qualified class literal; the package prefix is needed without an import.
 */
@Z.a_2(dagger.hilt.android.lifecycle.b_2.class)
public class LifecycleTargetMarker {}
