// Stand-in for the drone SDK's air-link keys (dji.sdk.keyvalue.key.AirLinkKey); the link is full
// while the simulated aircraft is connected.
package dji.sdk.keyvalue.key

object AirLinkKey {
    val KeySignalQuality = DJIKeyInfo("SignalQuality", 0)
}
