package com.mibelio.litchipilot.ui.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Holds the class name of {@link FlightChooserViewModel} used as lazy map key.
 */
@DaggerGenerated
@IdentifierNameString
public final class FlightChooserVMMembers {
  /**
   * Must stay equal to the fully qualified name of FlightChooserViewModel if that class is renamed
   * or moved.
   */
  public static String viewModelClassName = "com.mibelio.litchipilot.ui.viewmodel.FlightChooserViewModel";

  /**
   * Never assigned in this class, so it holds null unless set from outside.
   */
  @KeepFieldType
  public static FlightChooserViewModel instance;
}
