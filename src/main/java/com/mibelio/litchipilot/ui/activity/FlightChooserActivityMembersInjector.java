/*
 * Fills the workManagerSyncStatusMonitor field of a FlightChooserActivity. injectMembers fetches a
 * MissionSyncMonitor from the stored provider and passes it to a static setter, which assigns the
 * field directly.
 */
package com.mibelio.litchipilot.ui.activity;

import dagger.MembersInjector;

import com.mibelio.litchipilot.data.sync.MissionSyncMonitor;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class FlightChooserActivityMembersInjector implements MembersInjector<FlightChooserActivity> {
  public final Provider<MissionSyncMonitor> workManagerSyncStatusMonitorProvider;

  public FlightChooserActivityMembersInjector(
      Provider<MissionSyncMonitor> workManagerSyncStatusMonitorProvider) {
    this.workManagerSyncStatusMonitorProvider = workManagerSyncStatusMonitorProvider;
  }

  public static MembersInjector<FlightChooserActivity> create(
      Provider<MissionSyncMonitor> workManagerSyncStatusMonitorProvider) {
    return new FlightChooserActivityMembersInjector(workManagerSyncStatusMonitorProvider);
  }

  @Override
  public void injectMembers(FlightChooserActivity instance) {
    // The provider is queried on each call, so whether two activities share one monitor depends on
    // the provider's own scoping.
    injectWorkManagerSyncStatusMonitor(instance, workManagerSyncStatusMonitorProvider.get());
  }

  /**
   * The annotation names the exact field written below, and a plain assignment requires that field
   * to be visible from this package.
   */
  @InjectedFieldSignature("com.mibelio.litchipilot.ui.activity.FlightChooserActivity.workManagerSyncStatusMonitor")
  public static void injectWorkManagerSyncStatusMonitor(FlightChooserActivity instance,
      MissionSyncMonitor workManagerSyncStatusMonitor) {
    instance.workManagerSyncStatusMonitor = workManagerSyncStatusMonitor;
  }
}
