/*
 * Declares aliases only: each LFC name is the same type as its app.components class, so values
 * pass between code that uses either name with no conversion.
 */
package com.mibelio.litchipilot.flightcontroller.components

import app.components.FlightComponent
import app.components.FollowComponent
import app.components.LandingComponent
import app.components.OrbitComponent
import app.components.RthComponent
import app.components.WaypointComponent

// The engine's names for the flight plan steps declared in app.components.
typealias LFCComponent = FlightComponent
typealias LFCComponentWaypoint = WaypointComponent
typealias LFCComponentOrbit = OrbitComponent
typealias LFCComponentFollow = FollowComponent
typealias LFCComponentRTH = RthComponent
typealias LFCComponentLanding = LandingComponent
