/*
 * A Hilt entry point installed in the fragment component; calling inject with a MapFragment fills
 * that fragment's injected members from the component.
 */
package com.mibelio.litchipilot.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = MapFragment.class
)
@GeneratedEntryPoint
public interface MapFragmentInjector {
  void inject(MapFragment mapFragment);
}
