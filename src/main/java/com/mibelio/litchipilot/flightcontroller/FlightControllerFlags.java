/*
 * Keeps a process-wide on/off switch for the flight controller in static fields. The switch starts
 * at DEFAULT_ENABLED, which is false.
 */
package com.mibelio.litchipilot.flightcontroller;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

public final class FlightControllerFlags {
    public static final boolean DEFAULT_ENABLED = false;
    public static boolean enabled = DEFAULT_ENABLED;

    /**
     * isEnabled does not read this flag, which is separate from enabled.
     */
    @JvmField
    public static boolean forceEnabled = false;

    /**
     * 检查 FlightController 是否启用
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * 获取默认状态
     */
    public final boolean isDefaultEnabled() {
        return DEFAULT_ENABLED;
    }

    /**
     * Writes the static field, so every caller of isEnabled sees the new value on any instance.
     */
    public final void setEnabled(boolean value) {
        FlightControllerFlags.enabled = value;
    }

    // 单例实例
    @NotNull
    public static final FlightControllerFlags INSTANCE = new FlightControllerFlags();
}
