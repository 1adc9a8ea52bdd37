/*
 * A Parse login dispatcher whose target, MainActivity, is opened once login is satisfied.
 */
package com.mibelio.litchipilot.ui.activity;

import com.parse.ui.ParseLoginDispatchActivity;

import org.jetbrains.annotations.NotNull;

public final class LoginDispatchActivity extends ParseLoginDispatchActivity {

    @NotNull
    @Override
    public Class<?> getTargetClass() {
        return MainActivity.class;
    }

}
