package hiltmodules;

/**
 * The worker factory module is installed app-wide in SingletonComponent.
 */
@d0.a_2(components = "dagger.hilt.components.SingletonComponent",
    modules = "androidx.hilt.work.HiltWrapper_WorkerFactoryModule")
public class WorkerFactoryModule {}
