/*
 * Hilt entry point installed in the activity component that lets MainActivity's base class request
 * field injection.
 */
package com.mibelio.litchipilot.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Dependency injections for MainActivity
 * (see Hilt - generate components).
 */
@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = MainActivity.class)
@GeneratedEntryPoint
public interface MainActivityComponent {

    /**
     * Reached from the base class's inject(), guarded to a single call.
     */
    void injectMainActivity(MainActivity mainActivity);

}
