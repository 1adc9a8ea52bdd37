/*
 * Declares an empty final class with no constants or other members.
 */
package com.mibelio.litchipilot.flightcontroller.controllers;

public final class ControllerConstants {
}
