/*
 * Abstract base that tags each flight component with its component type.
 */
package app.components

import com.mibelio.litchipilot.flightcontroller.components.LFCComponentType

abstract class FlightComponent(
    var typ: LFCComponentType = LFCComponentType.Unknown
)
