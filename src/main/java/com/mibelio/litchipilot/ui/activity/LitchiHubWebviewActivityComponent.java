package com.mibelio.litchipilot.ui.activity;

import D.e;

import F.a_2;

/**
 * Dependency injections for LitchiHubWebviewActivity
 * (see Hilt - generate components).
 */
@e(a_2.class)
@R.a_2(topLevelClass = LitchiHubWebviewActivity.class)
@T.e
public interface LitchiHubWebviewActivityComponent {

    /**
     * Hilt_LitchiHubWebviewActivity.inject() calls this at most once per activity instance.
     */
    void injectLitchiHubWebviewActivity(LitchiHubWebviewActivity litchiHubWebviewActivity);

}
