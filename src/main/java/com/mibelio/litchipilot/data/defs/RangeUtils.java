/*
 * Clamps a double into a range after rejecting NaN or inverted bounds.
 */
package com.mibelio.litchipilot.data.defs;

public final class RangeUtils {
    /** Clamp value in inclusive range [min, max]. */
    public static double clamp(double value, double min, double max) {
        if (Double.isNaN(min)) {
            throw new IllegalArgumentException("min is NaN");
        }
        if (Double.isNaN(max)) {
            throw new IllegalArgumentException("max is NaN");
        }
        if (Double.compare(min, max) > 0) {
            throw new IllegalArgumentException(min + " > " + max);
        }
        // Example: clamp(15, 0, 10) gives max(15, 0) = 15, then min(10, 15) = 10; a NaN value
        // comes back as NaN.
        return Math.min(max, Math.max(value, min));
    }
}
