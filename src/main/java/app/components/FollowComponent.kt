package app.components

import com.mibelio.litchipilot.data.defs.LCFollowHeadingMode
import com.mibelio.litchipilot.flightcontroller.components.LFCComponentType

/**
 * Follow settings; only clockwise is fixed once constructed, every other field may change.
 */
class FollowComponent(
    var radius: Double,
    var altitude: Double,
    var headingMode: LCFollowHeadingMode,
    var speed: Double,
    var pointCount: Int,
    var roll: Double,
    var pitch: Double,
    val clockwise: Boolean,
    var autoYaw: Boolean,
    var reverse: Boolean,
    var heightOffset: Double
) : FlightComponent(LFCComponentType.Follow)
