package com.mibelio.litchipilot.data.sync;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import codegen.OriginatingClass;
import components.AppWideComponent;
import installation.InstallTarget;
import multibinding.MapEntry;
import annotationtypes.StringValueAnnotation;
import wiring.BindingMethod;
import wiring.BindingModule;

@BindingModule
@InstallTarget(
    AppWideComponent.class
)
@OriginatingClass(
    topLevelClass = FlightLogsSyncWorker.class
)
public interface FlightLogsSyncWorkerModule {
  /**
   * The string key must equal FlightLogsSyncWorker's fully qualified name; moving or renaming the
   * class without updating it breaks the worker-factory lookup.
   */
  @BindingMethod
  @MapEntry
  @StringValueAnnotation(
      value = "com.mibelio.litchipilot.data.sync.FlightLogsSyncWorker"
  )
  WorkerAssistedFactory<? extends ListenableWorker> bindFlightLogsSyncWorkerFactory(
      FlightLogsSyncWorkerFactory factory);
}
