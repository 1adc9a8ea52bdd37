package com.mibelio.litchipilot.data.defs

/*
 * The names the camera view shows for the camera's exposure values (picker entries and button
 * labels), made from the values' own names.
 */

val LCCameraISO.displayName: String
    get() = when (this) {
        LCCameraISO.ISO_Auto -> "Auto"
        LCCameraISO.ISO_AutoHighSense -> "Auto HS"
        LCCameraISO.ISO_Fixed -> "Fixed"
        LCCameraISO.Unknown -> "-"
        else -> name.removePrefix("ISO_")
    }

// SHUTTER_SPEED1_8000 is 1/8000 s, SHUTTER_SPEED3DOT2 3.2 s, SHUTTER_SPEED_AUTO automatic.
val LCCameraShutterSpeed.displayName: String
    get() = when (this) {
        LCCameraShutterSpeed.SHUTTER_SPEED_AUTO -> "Auto"
        LCCameraShutterSpeed.Unknown -> "-"
        else -> name.removePrefix("SHUTTER_SPEED").let {
            val value = it.replace("DOT", ".")
            if (value.startsWith("1_")) value.replace('_', '/') else "$value\""
        }
    }

// F2_8 is f/2.8.
val LCCameraAperture.displayName: String
    get() = if (this == LCCameraAperture.Unknown) "-" else name.removePrefix("F").replace('_', '.')

// NEG_0P7EV is -0.7, POS_1P3EV +1.3.
val LCCameraExposureCompensation.displayName: String
    get() = when (this) {
        LCCameraExposureCompensation.Unknown -> "-"
        LCCameraExposureCompensation.Fixed -> "Fixed"
        else -> (if (name.startsWith("NEG")) "-" else "+") + name.substring(4).removeSuffix("EV").replace('P', '.')
    }
