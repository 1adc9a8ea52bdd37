package hiltmodules;

/**
 * App-wide module whose bindings are visible to every child component.
 */
@d0.a_2(components = "dagger.hilt.components.SingletonComponent",
    modules = "com.mibelio.litchipilot.AppModule")
public class AppHiltModule {}
