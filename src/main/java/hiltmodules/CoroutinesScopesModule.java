package hiltmodules;

/**
 * Also SingletonComponent, so both coroutine modules share the same component.
 */
@d0.a_2(components = "dagger.hilt.components.SingletonComponent",
    modules = "com.mibelio.litchipilot.di.CoroutinesScopesModule")
public class CoroutinesScopesModule {}
