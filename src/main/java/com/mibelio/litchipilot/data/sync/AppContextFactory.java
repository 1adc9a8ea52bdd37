/*
 * Dagger factory that builds a MissionSyncMonitor from a Context qualified as the application
 * context. get() asks contextProvider for a Context on every call and passes it to newInstance, so
 * each call yields a new monitor. The empty scope metadata records no scope for this binding.
 */
package com.mibelio.litchipilot.data.sync;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata(
    value = "dagger.hilt.android.qualifiers.ApplicationContext"
)
@ScopeMetadata
public final class AppContextFactory implements Factory<MissionSyncMonitor> {
  public final Provider<Context> contextProvider;

  public AppContextFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MissionSyncMonitor get() {
    return newInstance(contextProvider.get());
  }

  public static AppContextFactory create(Provider<Context> contextProvider) {
    return new AppContextFactory(contextProvider);
  }

  public static MissionSyncMonitor newInstance(Context context) {
    return new MissionSyncMonitor(context);
  }
}
