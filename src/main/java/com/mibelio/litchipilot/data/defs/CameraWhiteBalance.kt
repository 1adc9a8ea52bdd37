/*
 * Holds a camera white-balance mode with a colour temperature stored in hundreds of kelvin, and
 * turns it into a display label.
 */
package com.mibelio.litchipilot.data.defs

data class CameraWhiteBalance(
    /// 白平衡模式
    val mode: LCCameraWhiteBalanceMode = LCCameraWhiteBalanceMode.Unknown,
    /// 色温 [取值时需要*100]
    val colorTemperature: Int = 0,
) {
    /**
     * Returns the stored value as is, without the ×100 scaling that toKelvinString applies.
     */
    fun getKelvin(): Int = colorTemperature

    fun getWhiteBalanceMode(): LCCameraWhiteBalanceMode = mode

    /**
     * Unknown and Auto get fixed labels, and every other mode shows its kelvin value.
     */
    fun getDisplayName(): String = when (mode) {
        LCCameraWhiteBalanceMode.Unknown -> "Unknown"
        LCCameraWhiteBalanceMode.Auto -> "Auto"
        else -> toKelvinString()
    }


    /**
     * For example, colorTemperature 55 gives "5500K".
     */
    fun toKelvinString(): String = "${colorTemperature * 100}K"

    override fun toString(): String {
        return "LCCameraWhiteBalance(mode=$mode, colorTemperature=$colorTemperature)"
    }

}
