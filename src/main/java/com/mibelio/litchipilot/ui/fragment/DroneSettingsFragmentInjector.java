/*
 * Declares the entry point through which the fragment component injects a DroneSettingsFragment's
 * fields.
 */
package com.mibelio.litchipilot.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({ FragmentComponent.class })
@OriginatingElement(
    topLevelClass = DroneSettingsFragment.class
)
public interface DroneSettingsFragmentInjector {
  // Hilt_DroneSettingsFragment.inject calls this, and its injected flag limits it to one call per
  // instance.
  void inject(DroneSettingsFragment fragment);
}
