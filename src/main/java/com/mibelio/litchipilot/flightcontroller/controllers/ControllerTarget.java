package com.mibelio.litchipilot.flightcontroller.controllers;

/**
 * Holds a single target value.
 */
public final class ControllerTarget {
    /**
     * The target value.
     */
    public double targetValue = 0;

    // Getters / Setters
    public final double getTargetValue() { return targetValue; }

    /**
     * Starts at 0 until set, and no range or NaN check is applied.
     */
    public final void setTargetValue(double value) { targetValue = value; }


}
