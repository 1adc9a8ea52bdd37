/*
 * Declares the entry point through which the fragment component injects an AboutSettingsFragment's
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
    topLevelClass = AboutSettingsFragment.class
)
public interface AboutSettingsFragmentInjector {
  // Hilt_AboutSettingsFragment.inject calls this, and its injected flag limits it to one call per
  // instance.
  void inject(AboutSettingsFragment fragment);
}
