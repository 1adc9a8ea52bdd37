package com.mibelio.litchipilot.dronesdk;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DroneConnection {

    void initialize();

    /** The callback receives whether it succeeded and an error, if any. */
    void connect(@NotNull Context context,
                 @NotNull Function2<? super Boolean, ? super Error, Unit> callback);

    void disconnect();

    /**
     * May return null, unlike getVersion; callers must check before use.
     */
    @Nullable String getStatus();

    /**
     * Separate from disconnect; the interface does not say whether one implies the other.
     */
    void destroy();

    @NotNull String getVersion();
}
