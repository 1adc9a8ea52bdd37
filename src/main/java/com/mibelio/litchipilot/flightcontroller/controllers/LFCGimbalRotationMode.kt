package com.mibelio.litchipilot.flightcontroller.controllers

/**
 * How a gimbal command is read: a target angle, or a rotation speed.
 */
enum class LFCGimbalRotationMode {
    Absolute,
    Speed,
}
