/*
 * Contract with a single init method taking the running Application.
 */
package com.mibelio.litchipilot.dronesdk;

import android.app.Application;

import org.jetbrains.annotations.NotNull;

public interface DroneSdkInitializer {
    void init(@NotNull Application application);
}
