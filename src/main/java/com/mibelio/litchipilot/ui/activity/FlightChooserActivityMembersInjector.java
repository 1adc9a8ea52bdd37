package com.mibelio.litchipilot.ui.activity;

import B.g_2;

import com.mibelio.litchipilot.data.sync.MissionSyncMonitor;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.e;
import dagger.internal.v_2;

/**
 * Sets FlightChooserActivity's single injected field, which must stay non-private for this
 * assignment.
 */
@e
@v_2
public final class FlightChooserActivityMembersInjector implements g_2<FlightChooserActivity> {
  public final Provider<MissionSyncMonitor> workManagerSyncStatusMonitorProvider;

  public FlightChooserActivityMembersInjector(
      Provider<MissionSyncMonitor> workManagerSyncStatusMonitorProvider) {
    this.workManagerSyncStatusMonitorProvider = workManagerSyncStatusMonitorProvider;
  }

  public static g_2<FlightChooserActivity> create(
      Provider<MissionSyncMonitor> workManagerSyncStatusMonitorProvider) {
    return new FlightChooserActivityMembersInjector(workManagerSyncStatusMonitorProvider);
  }

  @Override
  public void injectMembers(FlightChooserActivity instance) {
    // The monitor is fetched from the provider on each injection and is not cached here.
    injectWorkManagerSyncStatusMonitor(instance, workManagerSyncStatusMonitorProvider.get());
  }

  /**
   * Keep this string in step with the field name if the field is renamed.
   */
  @InjectedFieldSignature("com.mibelio.litchipilot.ui.activity.FlightChooserActivity.workManagerSyncStatusMonitor")
  public static void injectWorkManagerSyncStatusMonitor(FlightChooserActivity instance,
      MissionSyncMonitor workManagerSyncStatusMonitor) {
    instance.workManagerSyncStatusMonitor = workManagerSyncStatusMonitor;
  }
}
