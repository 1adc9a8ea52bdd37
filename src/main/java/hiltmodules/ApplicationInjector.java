package hiltmodules;

/**
 * The application injector belongs in SingletonComponent, the root of all components.
 */
@d0.a_2(components = "dagger.hilt.components.SingletonComponent",
    entryPoints = "com.mibelio.litchipilot.LitchiApplication_GeneratedInjector")
public class ApplicationInjector {}
