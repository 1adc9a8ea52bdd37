/*
 * Hilt entry point installed in the activity component. A LitchiHubWebviewActivity is injected
 * through it from its Hilt base class.
 */
package com.mibelio.litchipilot.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Dependency injections for LitchiHubWebviewActivity
 * (see Hilt - generate components).
 */
@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = LitchiHubWebviewActivity.class)
@GeneratedEntryPoint
public interface LitchiHubWebviewActivityComponent {

    /**
     * Invoked by the base class's inject() at most once per activity instance.
     */
    void injectLitchiHubWebviewActivity(LitchiHubWebviewActivity litchiHubWebviewActivity);

}
