/*
 * An empty final class with no fields or methods.
 */
package com.mibelio.litchipilot.flightcontroller;

public final class FlightControllerMarkerB {}
