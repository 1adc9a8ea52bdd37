/*
 * Mutable follow-mode settings: altitude, distance, heading mode, point count, gimbal pitch and
 * target altitude, plus active, reverse and accuracy values. Only clockwise is fixed after
 * construction, and the type is always Follow.
 */
package app.components

import com.mibelio.litchipilot.data.defs.LCFollowHeadingMode
import com.mibelio.litchipilot.flightcontroller.components.LFCComponentType

class FollowComponent(
    var altitude: Double,
    var distance: Double,
    var headingMode: LCFollowHeadingMode,
    var heading: Double,
    var pointCount: Int,
    var gimbalTargetAltitude: Double,
    var pitch: Double,
    val clockwise: Boolean,
    var active: Boolean,
    var reverse: Boolean,
    var accuracyMeters: Double
) : FlightComponent(LFCComponentType.Follow)
