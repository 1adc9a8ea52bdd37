package com.mibelio.litchipilot.ui.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Keeps the view model's class name for the lazy class key lookup.
@DaggerGenerated
@IdentifierNameString
public final class VideoChannelVMHolder {
  /**
   * Must equal VideoChannelVM's fully qualified name, because shrinking rewrites it together with
   * the class.
   */
  public static String className = "com.mibelio.litchipilot.ui.viewmodel.VideoChannelVM";

  @KeepFieldType
  public static VideoChannelVM instance;
}
