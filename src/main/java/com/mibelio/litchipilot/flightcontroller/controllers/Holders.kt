package com.mibelio.litchipilot.flightcontroller.controllers

// The engine's names for the controllers declared beside it.
typealias FlightModeControllerHolder = FlightModeController
typealias ControllerTargetHolder = ControllerTarget
typealias LandingController = LandController
