package hiltmodules;

/**
 * Worker module installed app-wide, alongside the worker factory module.
 */
@d0.a_2(components = "dagger.hilt.components.SingletonComponent",
    modules = "com.mibelio.litchipilot.data.sync.FlightLogsSyncWorker_HiltModule")
public class FlightLogsSyncWorkerModule {}
