package com.mibelio.litchipilot.ui.activity;

import D.e;

import F.a_2;

/**
 * Dependency injections for MainActivity
 * (see Hilt - generate components).
 */
@e(a_2.class)
@R.a_2(topLevelClass = MainActivity.class)
@T.e
public interface MainActivityComponent {

    /**
     * Hilt_MainActivity.inject() calls this at most once per activity instance.
     */
    void injectMainActivity(MainActivity mainActivity);

}
