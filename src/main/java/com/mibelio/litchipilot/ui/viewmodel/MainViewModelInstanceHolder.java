package com.mibelio.litchipilot.ui.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Keeps the view model's class name for the lazy class key lookup.
@DaggerGenerated
@IdentifierNameString
public final class MainViewModelInstanceHolder {
  public static String className = "com.mibelio.litchipilot.ui.viewmodel.MainViewModel";

  @KeepFieldType
  public static MainViewModel instance;
}
