package com.mibelio.litchipilot.ui.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Keeps the view model's class name for the lazy class key lookup.
@DaggerGenerated
@IdentifierNameString
public final class MainViewModelHolder {
  /**
   * Shrinking may rewrite this string with the class, so it must stay MainViewModel's fully
   * qualified name.
   */
  public static String className = "com.mibelio.litchipilot.ui.viewmodel.MainViewModel";

  @KeepFieldType
  public static MainViewModel instance;
}
