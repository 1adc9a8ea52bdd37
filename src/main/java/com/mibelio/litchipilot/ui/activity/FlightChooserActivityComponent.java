package com.mibelio.litchipilot.ui.activity;

import D.e;

import F.a_2;

/**
 * Dependency injections for FlightChooserActivity
 * (see Hilt - generate components).
 */
@e(a_2.class)
@R.a_2(topLevelClass = FlightChooserActivity.class)
@T.e
public interface FlightChooserActivityComponent {

    /**
     * Hilt_FlightChooserActivity.inject() calls this at most once per activity instance.
     */
    void injectFlightChooserActivity(FlightChooserActivity flightChooserActivity);

}
