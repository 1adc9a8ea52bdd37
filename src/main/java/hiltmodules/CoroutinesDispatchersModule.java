package hiltmodules;

/**
 * Dispatcher bindings are installed app-wide, so every component can see them.
 */
@d0.a_2(components = "dagger.hilt.components.SingletonComponent",
    modules = "com.mibelio.litchipilot.di.CoroutinesDispatchersModule")
public class CoroutinesDispatchersModule {}
