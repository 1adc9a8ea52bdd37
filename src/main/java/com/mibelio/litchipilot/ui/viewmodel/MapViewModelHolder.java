package com.mibelio.litchipilot.ui.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Keeps the view model's class name for the lazy class key lookup.
@DaggerGenerated
@IdentifierNameString
public final class MapViewModelHolder {
  public static String className = "com.mibelio.litchipilot.ui.viewmodel.MapViewModel";

  @KeepFieldType
  public static MapViewModel instance;
}
