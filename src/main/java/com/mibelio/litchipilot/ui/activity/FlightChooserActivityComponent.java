/*
 * Hilt entry point installed in the activity component, through which a FlightChooserActivity
 * receives its injected fields.
 */
package com.mibelio.litchipilot.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Dependency injections for FlightChooserActivity
 * (see Hilt - generate components).
 */
@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = FlightChooserActivity.class)
@GeneratedEntryPoint
public interface FlightChooserActivityComponent {

    /**
     * Called once from the activity's Hilt base class during creation.
     */
    void injectFlightChooserActivity(FlightChooserActivity flightChooserActivity);

}
