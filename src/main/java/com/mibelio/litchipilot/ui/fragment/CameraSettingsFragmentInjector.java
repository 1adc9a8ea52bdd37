/*
 * Declares the entry point through which the fragment component injects a CameraSettingsFragment's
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
    topLevelClass = CameraSettingsFragment.class
)
public interface CameraSettingsFragmentInjector {
  // Hilt_CameraSettingsFragment.inject calls this, and its injected flag limits it to one call per
  // instance.
  void inject(CameraSettingsFragment fragment);
}
