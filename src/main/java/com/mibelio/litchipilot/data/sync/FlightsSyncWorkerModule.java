/*
 * Registers FlightsSyncWorkerFactory in the singleton component's map of worker factories keyed by
 * class name.
 */
package com.mibelio.litchipilot.data.sync;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.InstallIn;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;
import dagger.Binds;
import dagger.Module;

@Module
@InstallIn(
    SingletonComponent.class
)
@OriginatingElement(
    topLevelClass = FlightsSyncWorker.class
)
public interface FlightsSyncWorkerModule {
  /**
   * The string key must equal the worker's fully qualified class name, since lookups go by that
   * name; a differing key would not match.
   */
  @Binds
  @IntoMap
  @StringKey(
      value = "com.mibelio.litchipilot.data.sync.FlightsSyncWorker"
  )
  WorkerAssistedFactory<? extends ListenableWorker> bindFlightsSyncWorkerFactory(
      FlightsSyncWorkerFactory factory);
}
