/*
 * Shared default durations: a sixty-second timeout and six-second retry delay.
 */
package com.mibelio.litchipilot.data.defs;

public final class DefaultLimits {
    public static final double timeoutSeconds = 60;
    public static final double retryDelaySeconds = 6;
}
