// Stand-in for the drone SDK's flight-assistant keys (dji.sdk.keyvalue.key.FlightAssistantKey).
// The simulated aircraft has no obstacle sensors, so the obstacle keys hold no value.
package dji.sdk.keyvalue.key

import dji.sdk.keyvalue.value.flightassistant.AuxiliaryLightMode
import dji.sdk.keyvalue.value.flightassistant.OmnidirectionalObstacleAvoidanceStatus
import dji.sdk.keyvalue.value.flightassistant.PerceptionPushOmnidirectionalRadarStatus

object FlightAssistantKey {
    val KeyBottomAuxiliaryLightMode = DJIKeyInfo("BottomAuxiliaryLightMode", AuxiliaryLightMode.AUTO)
    val KeyTopAuxiliaryLightMode = DJIKeyInfo("TopAuxiliaryLightMode", AuxiliaryLightMode.AUTO)
    val KeyVisionPositioningEnabled = DJIKeyInfo("VisionPositioningEnabled", true)
    val KeyOmnidirectionalObstacleAvoidance = DJIKeyInfo<OmnidirectionalObstacleAvoidanceStatus>("OmnidirectionalObstacleAvoidance")
    val KeyOmnidirectionalRadarStatus = DJIKeyInfo<PerceptionPushOmnidirectionalRadarStatus>("OmnidirectionalRadarStatus")
}
