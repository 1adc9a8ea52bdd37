package hiltmodules;

/**
 * The injector name is an unchecked string and must track the class exactly.
 */
@d0.a_2(components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.parse.ui.ParseLoginActivity_GeneratedInjector")
public class ParseLoginActivityInjector {}
