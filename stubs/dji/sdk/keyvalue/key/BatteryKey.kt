// Stand-in for the drone SDK's battery keys (dji.sdk.keyvalue.key.BatteryKey); the simulated
// aircraft drains the charge while its motors run.
package dji.sdk.keyvalue.key

object BatteryKey {
    val KeyChargeRemainingInPercent = DJIKeyInfo("ChargeRemainingInPercent", 100)
}
