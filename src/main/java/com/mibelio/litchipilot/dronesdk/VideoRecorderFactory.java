/*
 * Dagger factory producing RcModeSource objects. create returns one shared factory, while get
 * delegates to createInstance, which builds a new RcModeSource on every call; the recorded
 * Singleton scope is not applied here.
 */
package com.mibelio.litchipilot.dronesdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata(
    "javax.inject.Singleton"
)
public final class VideoRecorderFactory implements Factory<RcModeSource> {
  @Override
  public RcModeSource get() {
    return createInstance();
  }

  public static VideoRecorderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RcModeSource createInstance() {
    return new RcModeSource();
  }

  /**
   * INSTANCE is built once, on first access through create.
   */
  public static final class InstanceHolder {
    public static final VideoRecorderFactory INSTANCE = new VideoRecorderFactory();
  }
}
