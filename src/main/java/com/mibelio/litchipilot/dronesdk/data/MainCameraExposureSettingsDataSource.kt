/*
 * Turns the SDK's main-camera exposure readings into the app's own exposure types, and converts
 * aperture, exposure compensation and shutter speed values between the SDK and app enum families
 * in both directions. Reading is push-based. Collecting settingsFlow registers a key listener,
 * each non-null CameraExposureSettings goes through toExposureSnapshot, and that method calls the
 * three toLc converters of the companion to build an ExposureSettings. The toDji converters run
 * the other way, from app values to SDK values, and nothing inside this class calls them. Every
 * converter covers all inputs: any value without a matching branch, including null on the SDK
 * side, falls to an Unknown or UNKNOWN constant rather than throwing. The class keeps no mutable
 * state and holds only the flow definition.
 */
package com.mibelio.litchipilot.dronesdk.data

import javax.inject.Inject
import javax.inject.Singleton
import com.mibelio.litchipilot.data.defs.ExposureSettings
import com.mibelio.litchipilot.data.defs.LCCameraAperture
import com.mibelio.litchipilot.data.defs.LCCameraExposureCompensation
import com.mibelio.litchipilot.data.defs.LCCameraShutterSpeed
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraAperture
import dji.sdk.keyvalue.value.camera.CameraExposureCompensation
import dji.sdk.keyvalue.value.camera.CameraExposureSettings
import dji.sdk.keyvalue.value.camera.CameraShutterSpeed
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.cancelListen
import dji.v5.et.createCamera
import dji.v5.et.listen
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * One instance is shared through injection, so every consumer receives the same settingsFlow
 * object. That flow is cold, so sharing the object does not share a listener: each collector runs
 * the producer block and registers its own. The constructor takes no arguments, so the injector
 * needs nothing beyond the annotated constructor to build it.
 */
@Singleton
class MainCameraExposureSettingsDataSource @Inject constructor() {

    // Listens to the main camera's exposure settings while collected and stops listening on close.
    val settingsFlow: Flow<ExposureSettings> = callbackFlow {
        // The key is built inside the producer block, so each collection gets its own key. The
        // object passed to cancelListen in awaitClose is therefore the same one passed to listen.
        // It addresses ComponentIndexType.LEFT_OR_MAIN with CameraLensType.CAMERA_LENS_DEFAULT. To
        // read a different component or lens, change these two arguments; the converters do not
        // need to change.
        val key = CameraKey.KeyExposureSettings.createCamera(
            ComponentIndexType.LEFT_OR_MAIN,
            CameraLensType.CAMERA_LENS_DEFAULT,
        )
        // The ProducerScope (this) is passed to listen as the holder, and the same object is later
        // passed to cancelListen, so the two calls pair up per collection. The callback value is
        // handled as nullable. A null update is skipped by let, so no element is emitted for it
        // and collectors never receive a snapshot built from missing settings.
        key.listen(this) { settings ->
            settings?.let {
                // trySend does not suspend, which a plain SDK callback needs. If the channel is
                // closed or its buffer is full, it returns a failed result instead of throwing.
                // With callbackFlow's default buffer, a collector that falls far enough behind can
                // therefore miss snapshots, because the result is not checked here. Conversion
                // runs in the callback before sending, so collectors receive finished
                // ExposureSettings objects.
                trySend(toExposureSnapshot(it))
            }
        }
        // awaitClose suspends the producer until the collector cancels or the channel closes, then
        // removes the listener. It must stay the last statement, because callbackFlow throws
        // IllegalStateException if the block returns without awaiting close. Nothing else in this
        // class calls cancelListen, so this lambda is the only place where the registration made
        // above is undone.
        awaitClose { key.cancelListen(this) }
    }

    /**
     * Builds one ExposureSettings from an SDK settings object. iso goes through toInt(), and the
     * other three fields go through the companion's toLc converters, each of which accepts null
     * and returns its Unknown constant for it. Arguments are positional, so their order must keep
     * matching the ExposureSettings constructor: ISO, exposure compensation, aperture, shutter
     * speed. Example: exposureCompensation NEG_0EV, aperture F2_8 and shutterSpeed
     * SHUTTER_SPEED_AUTO give POS_0P0EV, F2_8 and SHUTTER_SPEED_AUTO, while a null aperture gives
     * LCCameraAperture.Unknown. Because the method is public, a settings value read elsewhere can
     * be converted the same way as the streamed ones.
     */
    fun toExposureSnapshot(settings: CameraExposureSettings): ExposureSettings =
        ExposureSettings(
            settings.iso.toInt(),
            Converter.toLcExposureCompensation(settings.exposureCompensation),
            Converter.toLcAperture(settings.aperture),
            Converter.toLcShutterSpeed(settings.shutterSpeed),
        )

    /**
     * The companion is named Converter, which is why toExposureSnapshot calls the converters with
     * that prefix; they can be called without creating an instance. Each of the six functions is a
     * stateless when expression over enum constants and has an inverse:
     * toDjiAperture/toLcAperture, toDjiExposureCompensation/toLcExposureCompensation and
     * toDjiShutterSpeed/toLcShutterSpeed. When a constant is added to either enum family, both
     * directions need a new branch. Otherwise the new value becomes Unknown or UNKNOWN without any
     * error.
     */
    companion object Converter {
        // @JvmField exposes TAG to Java as a plain static field instead of a companion getter. Its
        // type is String? because KClass.simpleName is nullable, being null for anonymous classes.
        // For this named class it yields the class's simple name.
        @JvmField
        val TAG: String? = MainCameraExposureSettingsDataSource::class.simpleName

        // Maps an app aperture to the SDK constant of the same name, with one branch for each
        // constant from F_AUTO through F256. The else branch catches every LCCameraAperture
        // without a listed counterpart, such as LCCameraAperture.Unknown, and returns
        // CameraAperture.UNKNOWN, so the function never throws. Example: F2_8 returns
        // CameraAperture.F2_8, and toLcAperture of that result returns F2_8 again, so the pair
        // round-trips for every listed constant.
        fun toDjiAperture(aperture: LCCameraAperture): CameraAperture = when (aperture) {
            LCCameraAperture.F_AUTO -> CameraAperture.F_AUTO
            LCCameraAperture.F0_5 -> CameraAperture.F0_5
            LCCameraAperture.F0_7 -> CameraAperture.F0_7
            LCCameraAperture.F0_8 -> CameraAperture.F0_8
            LCCameraAperture.F0_9 -> CameraAperture.F0_9
            LCCameraAperture.F0_95 -> CameraAperture.F0_95
            LCCameraAperture.F1_0 -> CameraAperture.F1_0
            LCCameraAperture.F1_1 -> CameraAperture.F1_1
            LCCameraAperture.F1_2 -> CameraAperture.F1_2
            LCCameraAperture.F1_4 -> CameraAperture.F1_4
            LCCameraAperture.F1_6 -> CameraAperture.F1_6
            LCCameraAperture.F1_7 -> CameraAperture.F1_7
            LCCameraAperture.F1_8 -> CameraAperture.F1_8
            LCCameraAperture.F2 -> CameraAperture.F2
            LCCameraAperture.F2_2 -> CameraAperture.F2_2
            LCCameraAperture.F2_4 -> CameraAperture.F2_4
            LCCameraAperture.F2_5 -> CameraAperture.F2_5
            LCCameraAperture.F2_8 -> CameraAperture.F2_8
            LCCameraAperture.F3_2 -> CameraAperture.F3_2
            LCCameraAperture.F3_3 -> CameraAperture.F3_3
            LCCameraAperture.F3_4 -> CameraAperture.F3_4
            LCCameraAperture.F3_5 -> CameraAperture.F3_5
            LCCameraAperture.F4 -> CameraAperture.F4
            LCCameraAperture.F4_4 -> CameraAperture.F4_4
            LCCameraAperture.F4_5 -> CameraAperture.F4_5
            LCCameraAperture.F4_8 -> CameraAperture.F4_8
            LCCameraAperture.F5 -> CameraAperture.F5
            LCCameraAperture.F5_6 -> CameraAperture.F5_6
            LCCameraAperture.F6_3 -> CameraAperture.F6_3
            LCCameraAperture.F6_7 -> CameraAperture.F6_7
            LCCameraAperture.F6_8 -> CameraAperture.F6_8
            LCCameraAperture.F7_1 -> CameraAperture.F7_1
            LCCameraAperture.F8 -> CameraAperture.F8
            LCCameraAperture.F9 -> CameraAperture.F9
            LCCameraAperture.F9_5 -> CameraAperture.F9_5
            LCCameraAperture.F9_6 -> CameraAperture.F9_6
            LCCameraAperture.F10 -> CameraAperture.F10
            LCCameraAperture.F11 -> CameraAperture.F11
            LCCameraAperture.F13 -> CameraAperture.F13
            LCCameraAperture.F14 -> CameraAperture.F14
            LCCameraAperture.F16 -> CameraAperture.F16
            LCCameraAperture.F18 -> CameraAperture.F18
            LCCameraAperture.F19 -> CameraAperture.F19
            LCCameraAperture.F20 -> CameraAperture.F20
            LCCameraAperture.F22 -> CameraAperture.F22
            LCCameraAperture.F25 -> CameraAperture.F25
            LCCameraAperture.F27 -> CameraAperture.F27
            LCCameraAperture.F29 -> CameraAperture.F29
            LCCameraAperture.F32 -> CameraAperture.F32
            LCCameraAperture.F36 -> CameraAperture.F36
            LCCameraAperture.F38 -> CameraAperture.F38
            LCCameraAperture.F40 -> CameraAperture.F40
            LCCameraAperture.F45 -> CameraAperture.F45
            LCCameraAperture.F51 -> CameraAperture.F51
            LCCameraAperture.F54 -> CameraAperture.F54
            LCCameraAperture.F57 -> CameraAperture.F57
            LCCameraAperture.F64 -> CameraAperture.F64
            LCCameraAperture.F72 -> CameraAperture.F72
            LCCameraAperture.F76 -> CameraAperture.F76
            LCCameraAperture.F80 -> CameraAperture.F80
            LCCameraAperture.F90 -> CameraAperture.F90
            LCCameraAperture.F107 -> CameraAperture.F107
            LCCameraAperture.F128 -> CameraAperture.F128
            LCCameraAperture.F180 -> CameraAperture.F180
            // F256 is the last listed stop. A new LCCameraAperture constant needs its own branch
            // above the else, or it will map to UNKNOWN.
            LCCameraAperture.F256 -> CameraAperture.F256
            else -> CameraAperture.UNKNOWN
        }

        // Maps app exposure compensation values to SDK constants, covering NEG_5P0EV through
        // POS_5P0EV plus Fixed. The names match one to one except at zero, where the app's
        // POS_0P0EV corresponds to the SDK's NEG_0EV. Anything unlisted, such as
        // LCCameraExposureCompensation.Unknown, returns CameraExposureCompensation.UNKNOWN.
        // Example: NEG_1P3EV returns NEG_1P3EV, and POS_0P0EV returns NEG_0EV.
        fun toDjiExposureCompensation(exposureCompensation: LCCameraExposureCompensation): CameraExposureCompensation =
            when (exposureCompensation) {
                // The steps are listed in the same order as in toLcExposureCompensation, which
                // makes it easier to check the two lists against each other.
                LCCameraExposureCompensation.NEG_5P0EV -> CameraExposureCompensation.NEG_5P0EV
                LCCameraExposureCompensation.NEG_4P7EV -> CameraExposureCompensation.NEG_4P7EV
                LCCameraExposureCompensation.NEG_4P3EV -> CameraExposureCompensation.NEG_4P3EV
                LCCameraExposureCompensation.NEG_4P0EV -> CameraExposureCompensation.NEG_4P0EV
                LCCameraExposureCompensation.NEG_3P7EV -> CameraExposureCompensation.NEG_3P7EV
                LCCameraExposureCompensation.NEG_3P3EV -> CameraExposureCompensation.NEG_3P3EV
                LCCameraExposureCompensation.NEG_3P0EV -> CameraExposureCompensation.NEG_3P0EV
                LCCameraExposureCompensation.NEG_2P7EV -> CameraExposureCompensation.NEG_2P7EV
                LCCameraExposureCompensation.NEG_2P3EV -> CameraExposureCompensation.NEG_2P3EV
                LCCameraExposureCompensation.NEG_2P0EV -> CameraExposureCompensation.NEG_2P0EV
                LCCameraExposureCompensation.NEG_1P7EV -> CameraExposureCompensation.NEG_1P7EV
                LCCameraExposureCompensation.NEG_1P3EV -> CameraExposureCompensation.NEG_1P3EV
                LCCameraExposureCompensation.NEG_1P0EV -> CameraExposureCompensation.NEG_1P0EV
                LCCameraExposureCompensation.NEG_0P7EV -> CameraExposureCompensation.NEG_0P7EV
                LCCameraExposureCompensation.NEG_0P3EV -> CameraExposureCompensation.NEG_0P3EV
                // This is the only branch whose names differ. The app constant POS_0P0EV maps to
                // the SDK constant NEG_0EV, and toLcExposureCompensation maps it back, so
                // POS_0P0EV → NEG_0EV → POS_0P0EV. A conversion that matched constants by name
                // would not find this pair.
                LCCameraExposureCompensation.POS_0P0EV -> CameraExposureCompensation.NEG_0EV
                LCCameraExposureCompensation.POS_0P3EV -> CameraExposureCompensation.POS_0P3EV
                LCCameraExposureCompensation.POS_0P7EV -> CameraExposureCompensation.POS_0P7EV
                LCCameraExposureCompensation.POS_1P0EV -> CameraExposureCompensation.POS_1P0EV
                LCCameraExposureCompensation.POS_1P3EV -> CameraExposureCompensation.POS_1P3EV
                LCCameraExposureCompensation.POS_1P7EV -> CameraExposureCompensation.POS_1P7EV
                LCCameraExposureCompensation.POS_2P0EV -> CameraExposureCompensation.POS_2P0EV
                LCCameraExposureCompensation.POS_2P3EV -> CameraExposureCompensation.POS_2P3EV
                LCCameraExposureCompensation.POS_2P7EV -> CameraExposureCompensation.POS_2P7EV
                LCCameraExposureCompensation.POS_3P0EV -> CameraExposureCompensation.POS_3P0EV
                LCCameraExposureCompensation.POS_3P3EV -> CameraExposureCompensation.POS_3P3EV
                LCCameraExposureCompensation.POS_3P7EV -> CameraExposureCompensation.POS_3P7EV
                LCCameraExposureCompensation.POS_4P0EV -> CameraExposureCompensation.POS_4P0EV
                LCCameraExposureCompensation.POS_4P3EV -> CameraExposureCompensation.POS_4P3EV
                LCCameraExposureCompensation.POS_4P7EV -> CameraExposureCompensation.POS_4P7EV
                LCCameraExposureCompensation.POS_5P0EV -> CameraExposureCompensation.POS_5P0EV
                // Fixed differs from the SDK's FIXED only in letter case. Without this branch,
                // Fixed would fall to the else and become UNKNOWN.
                LCCameraExposureCompensation.Fixed -> CameraExposureCompensation.FIXED
                else -> CameraExposureCompensation.UNKNOWN
            }

        // Maps app shutter speeds to SDK constants with identical names; unlike exposure
        // compensation, no value is renamed here. Branch order does not affect the result, because
        // each branch tests a different constant. Unlisted values, including
        // LCCameraShutterSpeed.Unknown, return CameraShutterSpeed.UNKNOWN. Example:
        // SHUTTER_SPEED1_12DOT5 returns CameraShutterSpeed.SHUTTER_SPEED1_12DOT5.
        fun toDjiShutterSpeed(shutterSpeed: LCCameraShutterSpeed): CameraShutterSpeed = when (shutterSpeed) {
            LCCameraShutterSpeed.SHUTTER_SPEED1_8000 -> CameraShutterSpeed.SHUTTER_SPEED1_8000
            LCCameraShutterSpeed.SHUTTER_SPEED1_6400 -> CameraShutterSpeed.SHUTTER_SPEED1_6400
            LCCameraShutterSpeed.SHUTTER_SPEED1_6000 -> CameraShutterSpeed.SHUTTER_SPEED1_6000
            LCCameraShutterSpeed.SHUTTER_SPEED1_5000 -> CameraShutterSpeed.SHUTTER_SPEED1_5000
            LCCameraShutterSpeed.SHUTTER_SPEED1_4000 -> CameraShutterSpeed.SHUTTER_SPEED1_4000
            LCCameraShutterSpeed.SHUTTER_SPEED1_3200 -> CameraShutterSpeed.SHUTTER_SPEED1_3200
            LCCameraShutterSpeed.SHUTTER_SPEED1_3000 -> CameraShutterSpeed.SHUTTER_SPEED1_3000
            LCCameraShutterSpeed.SHUTTER_SPEED1_2500 -> CameraShutterSpeed.SHUTTER_SPEED1_2500
            LCCameraShutterSpeed.SHUTTER_SPEED1_2000 -> CameraShutterSpeed.SHUTTER_SPEED1_2000
            LCCameraShutterSpeed.SHUTTER_SPEED1_1600 -> CameraShutterSpeed.SHUTTER_SPEED1_1600
            LCCameraShutterSpeed.SHUTTER_SPEED1_1500 -> CameraShutterSpeed.SHUTTER_SPEED1_1500
            LCCameraShutterSpeed.SHUTTER_SPEED1_1250 -> CameraShutterSpeed.SHUTTER_SPEED1_1250
            LCCameraShutterSpeed.SHUTTER_SPEED1_1000 -> CameraShutterSpeed.SHUTTER_SPEED1_1000
            LCCameraShutterSpeed.SHUTTER_SPEED1_800 -> CameraShutterSpeed.SHUTTER_SPEED1_800
            LCCameraShutterSpeed.SHUTTER_SPEED1_725 -> CameraShutterSpeed.SHUTTER_SPEED1_725
            LCCameraShutterSpeed.SHUTTER_SPEED1_640 -> CameraShutterSpeed.SHUTTER_SPEED1_640
            LCCameraShutterSpeed.SHUTTER_SPEED1_500 -> CameraShutterSpeed.SHUTTER_SPEED1_500
            LCCameraShutterSpeed.SHUTTER_SPEED1_400 -> CameraShutterSpeed.SHUTTER_SPEED1_400
            LCCameraShutterSpeed.SHUTTER_SPEED1_350 -> CameraShutterSpeed.SHUTTER_SPEED1_350
            LCCameraShutterSpeed.SHUTTER_SPEED1_320 -> CameraShutterSpeed.SHUTTER_SPEED1_320
            LCCameraShutterSpeed.SHUTTER_SPEED1_250 -> CameraShutterSpeed.SHUTTER_SPEED1_250
            LCCameraShutterSpeed.SHUTTER_SPEED1_240 -> CameraShutterSpeed.SHUTTER_SPEED1_240
            LCCameraShutterSpeed.SHUTTER_SPEED1_200 -> CameraShutterSpeed.SHUTTER_SPEED1_200
            LCCameraShutterSpeed.SHUTTER_SPEED1_180 -> CameraShutterSpeed.SHUTTER_SPEED1_180
            LCCameraShutterSpeed.SHUTTER_SPEED1_160 -> CameraShutterSpeed.SHUTTER_SPEED1_160
            LCCameraShutterSpeed.SHUTTER_SPEED1_125 -> CameraShutterSpeed.SHUTTER_SPEED1_125
            LCCameraShutterSpeed.SHUTTER_SPEED1_120 -> CameraShutterSpeed.SHUTTER_SPEED1_120
            LCCameraShutterSpeed.SHUTTER_SPEED1_100 -> CameraShutterSpeed.SHUTTER_SPEED1_100
            LCCameraShutterSpeed.SHUTTER_SPEED1_90 -> CameraShutterSpeed.SHUTTER_SPEED1_90
            LCCameraShutterSpeed.SHUTTER_SPEED1_80 -> CameraShutterSpeed.SHUTTER_SPEED1_80
            LCCameraShutterSpeed.SHUTTER_SPEED1_60 -> CameraShutterSpeed.SHUTTER_SPEED1_60
            LCCameraShutterSpeed.SHUTTER_SPEED1_50 -> CameraShutterSpeed.SHUTTER_SPEED1_50
            LCCameraShutterSpeed.SHUTTER_SPEED1_40 -> CameraShutterSpeed.SHUTTER_SPEED1_40
            LCCameraShutterSpeed.SHUTTER_SPEED1_30 -> CameraShutterSpeed.SHUTTER_SPEED1_30
            LCCameraShutterSpeed.SHUTTER_SPEED1_25 -> CameraShutterSpeed.SHUTTER_SPEED1_25
            LCCameraShutterSpeed.SHUTTER_SPEED1_20 -> CameraShutterSpeed.SHUTTER_SPEED1_20
            LCCameraShutterSpeed.SHUTTER_SPEED1_15 -> CameraShutterSpeed.SHUTTER_SPEED1_15
            LCCameraShutterSpeed.SHUTTER_SPEED1_12DOT5 -> CameraShutterSpeed.SHUTTER_SPEED1_12DOT5
            LCCameraShutterSpeed.SHUTTER_SPEED1_10 -> CameraShutterSpeed.SHUTTER_SPEED1_10
            LCCameraShutterSpeed.SHUTTER_SPEED1_8 -> CameraShutterSpeed.SHUTTER_SPEED1_8
            LCCameraShutterSpeed.SHUTTER_SPEED1_6DOT25 -> CameraShutterSpeed.SHUTTER_SPEED1_6DOT25
            LCCameraShutterSpeed.SHUTTER_SPEED1_5 -> CameraShutterSpeed.SHUTTER_SPEED1_5
            LCCameraShutterSpeed.SHUTTER_SPEED1_4 -> CameraShutterSpeed.SHUTTER_SPEED1_4
            LCCameraShutterSpeed.SHUTTER_SPEED1_3 -> CameraShutterSpeed.SHUTTER_SPEED1_3
            LCCameraShutterSpeed.SHUTTER_SPEED1_2DOT5 -> CameraShutterSpeed.SHUTTER_SPEED1_2DOT5
            LCCameraShutterSpeed.SHUTTER_SPEED1_2 -> CameraShutterSpeed.SHUTTER_SPEED1_2
            LCCameraShutterSpeed.SHUTTER_SPEED1_1DOT67 -> CameraShutterSpeed.SHUTTER_SPEED1_1DOT67
            LCCameraShutterSpeed.SHUTTER_SPEED1_1DOT25 -> CameraShutterSpeed.SHUTTER_SPEED1_1DOT25
            LCCameraShutterSpeed.SHUTTER_SPEED1 -> CameraShutterSpeed.SHUTTER_SPEED1
            LCCameraShutterSpeed.SHUTTER_SPEED1DOT3 -> CameraShutterSpeed.SHUTTER_SPEED1DOT3
            LCCameraShutterSpeed.SHUTTER_SPEED1DOT6 -> CameraShutterSpeed.SHUTTER_SPEED1DOT6
            LCCameraShutterSpeed.SHUTTER_SPEED2 -> CameraShutterSpeed.SHUTTER_SPEED2
            LCCameraShutterSpeed.SHUTTER_SPEED2DOT5 -> CameraShutterSpeed.SHUTTER_SPEED2DOT5
            LCCameraShutterSpeed.SHUTTER_SPEED3 -> CameraShutterSpeed.SHUTTER_SPEED3
            LCCameraShutterSpeed.SHUTTER_SPEED3DOT2 -> CameraShutterSpeed.SHUTTER_SPEED3DOT2
            LCCameraShutterSpeed.SHUTTER_SPEED4 -> CameraShutterSpeed.SHUTTER_SPEED4
            LCCameraShutterSpeed.SHUTTER_SPEED5 -> CameraShutterSpeed.SHUTTER_SPEED5
            LCCameraShutterSpeed.SHUTTER_SPEED6 -> CameraShutterSpeed.SHUTTER_SPEED6
            LCCameraShutterSpeed.SHUTTER_SPEED7 -> CameraShutterSpeed.SHUTTER_SPEED7
            LCCameraShutterSpeed.SHUTTER_SPEED8 -> CameraShutterSpeed.SHUTTER_SPEED8
            LCCameraShutterSpeed.SHUTTER_SPEED9 -> CameraShutterSpeed.SHUTTER_SPEED9
            LCCameraShutterSpeed.SHUTTER_SPEED10 -> CameraShutterSpeed.SHUTTER_SPEED10
            LCCameraShutterSpeed.SHUTTER_SPEED11 -> CameraShutterSpeed.SHUTTER_SPEED11
            LCCameraShutterSpeed.SHUTTER_SPEED13 -> CameraShutterSpeed.SHUTTER_SPEED13
            LCCameraShutterSpeed.SHUTTER_SPEED15 -> CameraShutterSpeed.SHUTTER_SPEED15
            LCCameraShutterSpeed.SHUTTER_SPEED16 -> CameraShutterSpeed.SHUTTER_SPEED16
            LCCameraShutterSpeed.SHUTTER_SPEED20 -> CameraShutterSpeed.SHUTTER_SPEED20
            LCCameraShutterSpeed.SHUTTER_SPEED23 -> CameraShutterSpeed.SHUTTER_SPEED23
            LCCameraShutterSpeed.SHUTTER_SPEED25 -> CameraShutterSpeed.SHUTTER_SPEED25
            LCCameraShutterSpeed.SHUTTER_SPEED30 -> CameraShutterSpeed.SHUTTER_SPEED30
            LCCameraShutterSpeed.SHUTTER_SPEED40 -> CameraShutterSpeed.SHUTTER_SPEED40
            LCCameraShutterSpeed.SHUTTER_SPEED50 -> CameraShutterSpeed.SHUTTER_SPEED50
            LCCameraShutterSpeed.SHUTTER_SPEED60 -> CameraShutterSpeed.SHUTTER_SPEED60
            LCCameraShutterSpeed.SHUTTER_SPEED80 -> CameraShutterSpeed.SHUTTER_SPEED80
            LCCameraShutterSpeed.SHUTTER_SPEED100 -> CameraShutterSpeed.SHUTTER_SPEED100
            LCCameraShutterSpeed.SHUTTER_SPEED120 -> CameraShutterSpeed.SHUTTER_SPEED120
            // The constants ending in 20000, 16000, 12800 and 10000 are listed after
            // SHUTTER_SPEED120, not beside SHUTTER_SPEED1_8000. Their position changes no result,
            // but when checking for a missing constant, look here as well as at the top of the
            // list.
            LCCameraShutterSpeed.SHUTTER_SPEED1_20000 -> CameraShutterSpeed.SHUTTER_SPEED1_20000
            LCCameraShutterSpeed.SHUTTER_SPEED1_16000 -> CameraShutterSpeed.SHUTTER_SPEED1_16000
            LCCameraShutterSpeed.SHUTTER_SPEED1_12800 -> CameraShutterSpeed.SHUTTER_SPEED1_12800
            LCCameraShutterSpeed.SHUTTER_SPEED1_10000 -> CameraShutterSpeed.SHUTTER_SPEED1_10000
            // SHUTTER_SPEED_AUTO is mapped like any other constant; this function gives it no
            // special handling.
            LCCameraShutterSpeed.SHUTTER_SPEED_AUTO -> CameraShutterSpeed.SHUTTER_SPEED_AUTO
            else -> CameraShutterSpeed.UNKNOWN
        }

        // Inverse of toDjiAperture. The parameter accepts null. A null argument matches no
        // constant branch and reaches the else, returning LCCameraAperture.Unknown, and so do
        // CameraAperture.UNKNOWN and any SDK aperture without a branch. Example:
        // toLcAperture(null) and toLcAperture(CameraAperture.UNKNOWN) both return Unknown, so
        // callers cannot tell a missing value from an unrecognised one.
        fun toLcAperture(aperture: CameraAperture?): LCCameraAperture = when (aperture) {
            CameraAperture.F_AUTO -> LCCameraAperture.F_AUTO
            CameraAperture.F0_5 -> LCCameraAperture.F0_5
            CameraAperture.F0_7 -> LCCameraAperture.F0_7
            CameraAperture.F0_8 -> LCCameraAperture.F0_8
            CameraAperture.F0_9 -> LCCameraAperture.F0_9
            CameraAperture.F0_95 -> LCCameraAperture.F0_95
            CameraAperture.F1_0 -> LCCameraAperture.F1_0
            CameraAperture.F1_1 -> LCCameraAperture.F1_1
            CameraAperture.F1_2 -> LCCameraAperture.F1_2
            CameraAperture.F1_4 -> LCCameraAperture.F1_4
            CameraAperture.F1_6 -> LCCameraAperture.F1_6
            CameraAperture.F1_7 -> LCCameraAperture.F1_7
            CameraAperture.F1_8 -> LCCameraAperture.F1_8
            CameraAperture.F2 -> LCCameraAperture.F2
            CameraAperture.F2_2 -> LCCameraAperture.F2_2
            CameraAperture.F2_4 -> LCCameraAperture.F2_4
            CameraAperture.F2_5 -> LCCameraAperture.F2_5
            CameraAperture.F2_8 -> LCCameraAperture.F2_8
            CameraAperture.F3_2 -> LCCameraAperture.F3_2
            CameraAperture.F3_3 -> LCCameraAperture.F3_3
            CameraAperture.F3_4 -> LCCameraAperture.F3_4
            CameraAperture.F3_5 -> LCCameraAperture.F3_5
            CameraAperture.F4 -> LCCameraAperture.F4
            CameraAperture.F4_4 -> LCCameraAperture.F4_4
            CameraAperture.F4_5 -> LCCameraAperture.F4_5
            CameraAperture.F4_8 -> LCCameraAperture.F4_8
            CameraAperture.F5 -> LCCameraAperture.F5
            CameraAperture.F5_6 -> LCCameraAperture.F5_6
            CameraAperture.F6_3 -> LCCameraAperture.F6_3
            CameraAperture.F6_7 -> LCCameraAperture.F6_7
            CameraAperture.F6_8 -> LCCameraAperture.F6_8
            CameraAperture.F7_1 -> LCCameraAperture.F7_1
            CameraAperture.F8 -> LCCameraAperture.F8
            CameraAperture.F9 -> LCCameraAperture.F9
            CameraAperture.F9_5 -> LCCameraAperture.F9_5
            CameraAperture.F9_6 -> LCCameraAperture.F9_6
            CameraAperture.F10 -> LCCameraAperture.F10
            CameraAperture.F11 -> LCCameraAperture.F11
            CameraAperture.F13 -> LCCameraAperture.F13
            CameraAperture.F14 -> LCCameraAperture.F14
            CameraAperture.F16 -> LCCameraAperture.F16
            CameraAperture.F18 -> LCCameraAperture.F18
            CameraAperture.F19 -> LCCameraAperture.F19
            CameraAperture.F20 -> LCCameraAperture.F20
            CameraAperture.F22 -> LCCameraAperture.F22
            CameraAperture.F25 -> LCCameraAperture.F25
            CameraAperture.F27 -> LCCameraAperture.F27
            CameraAperture.F29 -> LCCameraAperture.F29
            CameraAperture.F32 -> LCCameraAperture.F32
            CameraAperture.F36 -> LCCameraAperture.F36
            CameraAperture.F38 -> LCCameraAperture.F38
            CameraAperture.F40 -> LCCameraAperture.F40
            CameraAperture.F45 -> LCCameraAperture.F45
            CameraAperture.F51 -> LCCameraAperture.F51
            CameraAperture.F54 -> LCCameraAperture.F54
            CameraAperture.F57 -> LCCameraAperture.F57
            CameraAperture.F64 -> LCCameraAperture.F64
            CameraAperture.F72 -> LCCameraAperture.F72
            CameraAperture.F76 -> LCCameraAperture.F76
            CameraAperture.F80 -> LCCameraAperture.F80
            CameraAperture.F90 -> LCCameraAperture.F90
            CameraAperture.F107 -> LCCameraAperture.F107
            CameraAperture.F128 -> LCCameraAperture.F128
            CameraAperture.F180 -> LCCameraAperture.F180
            // The constants listed in toDjiAperture appear here in the same order, from F_AUTO to
            // F256, which is what makes the pair round-trip. Keep both lists in step when editing.
            CameraAperture.F256 -> LCCameraAperture.F256
            else -> LCCameraAperture.Unknown
        }

        // Inverse of toDjiExposureCompensation, covering the same range: NEG_5P0EV to POS_5P0EV
        // plus FIXED. Null, CameraExposureCompensation.UNKNOWN and any unlisted SDK value all fall
        // to the else and return LCCameraExposureCompensation.Unknown. Example: POS_2P7EV returns
        // POS_2P7EV, and null returns Unknown.
        fun toLcExposureCompensation(compensation: CameraExposureCompensation?): LCCameraExposureCompensation =
            when (compensation) {
                CameraExposureCompensation.NEG_5P0EV -> LCCameraExposureCompensation.NEG_5P0EV
                CameraExposureCompensation.NEG_4P7EV -> LCCameraExposureCompensation.NEG_4P7EV
                CameraExposureCompensation.NEG_4P3EV -> LCCameraExposureCompensation.NEG_4P3EV
                CameraExposureCompensation.NEG_4P0EV -> LCCameraExposureCompensation.NEG_4P0EV
                CameraExposureCompensation.NEG_3P7EV -> LCCameraExposureCompensation.NEG_3P7EV
                CameraExposureCompensation.NEG_3P3EV -> LCCameraExposureCompensation.NEG_3P3EV
                CameraExposureCompensation.NEG_3P0EV -> LCCameraExposureCompensation.NEG_3P0EV
                CameraExposureCompensation.NEG_2P7EV -> LCCameraExposureCompensation.NEG_2P7EV
                CameraExposureCompensation.NEG_2P3EV -> LCCameraExposureCompensation.NEG_2P3EV
                CameraExposureCompensation.NEG_2P0EV -> LCCameraExposureCompensation.NEG_2P0EV
                CameraExposureCompensation.NEG_1P7EV -> LCCameraExposureCompensation.NEG_1P7EV
                CameraExposureCompensation.NEG_1P3EV -> LCCameraExposureCompensation.NEG_1P3EV
                CameraExposureCompensation.NEG_1P0EV -> LCCameraExposureCompensation.NEG_1P0EV
                CameraExposureCompensation.NEG_0P7EV -> LCCameraExposureCompensation.NEG_0P7EV
                CameraExposureCompensation.NEG_0P3EV -> LCCameraExposureCompensation.NEG_0P3EV
                // Counterpart of the zero-step rename in toDjiExposureCompensation. The SDK's
                // NEG_0EV becomes the app's POS_0P0EV, so settings at zero compensation reach
                // settingsFlow collectors as POS_0P0EV, not Unknown.
                CameraExposureCompensation.NEG_0EV -> LCCameraExposureCompensation.POS_0P0EV
                CameraExposureCompensation.POS_0P3EV -> LCCameraExposureCompensation.POS_0P3EV
                CameraExposureCompensation.POS_0P7EV -> LCCameraExposureCompensation.POS_0P7EV
                CameraExposureCompensation.POS_1P0EV -> LCCameraExposureCompensation.POS_1P0EV
                CameraExposureCompensation.POS_1P3EV -> LCCameraExposureCompensation.POS_1P3EV
                CameraExposureCompensation.POS_1P7EV -> LCCameraExposureCompensation.POS_1P7EV
                CameraExposureCompensation.POS_2P0EV -> LCCameraExposureCompensation.POS_2P0EV
                CameraExposureCompensation.POS_2P3EV -> LCCameraExposureCompensation.POS_2P3EV
                CameraExposureCompensation.POS_2P7EV -> LCCameraExposureCompensation.POS_2P7EV
                CameraExposureCompensation.POS_3P0EV -> LCCameraExposureCompensation.POS_3P0EV
                CameraExposureCompensation.POS_3P3EV -> LCCameraExposureCompensation.POS_3P3EV
                CameraExposureCompensation.POS_3P7EV -> LCCameraExposureCompensation.POS_3P7EV
                CameraExposureCompensation.POS_4P0EV -> LCCameraExposureCompensation.POS_4P0EV
                CameraExposureCompensation.POS_4P3EV -> LCCameraExposureCompensation.POS_4P3EV
                CameraExposureCompensation.POS_4P7EV -> LCCameraExposureCompensation.POS_4P7EV
                CameraExposureCompensation.POS_5P0EV -> LCCameraExposureCompensation.POS_5P0EV
                // FIXED becomes Fixed. Without this branch, it would reach the else and be
                // reported as Unknown.
                CameraExposureCompensation.FIXED -> LCCameraExposureCompensation.Fixed
                else -> LCCameraExposureCompensation.Unknown
            }

        // Inverse of toDjiShutterSpeed, and called by toExposureSnapshot for every streamed
        // update. Null, CameraShutterSpeed.UNKNOWN and any SDK speed missing from the branches
        // return LCCameraShutterSpeed.Unknown. Example: SHUTTER_SPEED1_6DOT25 returns
        // SHUTTER_SPEED1_6DOT25, and a null shutterSpeed in the SDK settings returns Unknown. The
        // branch list mirrors toDjiShutterSpeed entry for entry.
        fun toLcShutterSpeed(speed: CameraShutterSpeed?): LCCameraShutterSpeed = when (speed) {
            CameraShutterSpeed.SHUTTER_SPEED1_8000 -> LCCameraShutterSpeed.SHUTTER_SPEED1_8000
            CameraShutterSpeed.SHUTTER_SPEED1_6400 -> LCCameraShutterSpeed.SHUTTER_SPEED1_6400
            CameraShutterSpeed.SHUTTER_SPEED1_6000 -> LCCameraShutterSpeed.SHUTTER_SPEED1_6000
            CameraShutterSpeed.SHUTTER_SPEED1_5000 -> LCCameraShutterSpeed.SHUTTER_SPEED1_5000
            CameraShutterSpeed.SHUTTER_SPEED1_4000 -> LCCameraShutterSpeed.SHUTTER_SPEED1_4000
            CameraShutterSpeed.SHUTTER_SPEED1_3200 -> LCCameraShutterSpeed.SHUTTER_SPEED1_3200
            CameraShutterSpeed.SHUTTER_SPEED1_3000 -> LCCameraShutterSpeed.SHUTTER_SPEED1_3000
            CameraShutterSpeed.SHUTTER_SPEED1_2500 -> LCCameraShutterSpeed.SHUTTER_SPEED1_2500
            CameraShutterSpeed.SHUTTER_SPEED1_2000 -> LCCameraShutterSpeed.SHUTTER_SPEED1_2000
            CameraShutterSpeed.SHUTTER_SPEED1_1600 -> LCCameraShutterSpeed.SHUTTER_SPEED1_1600
            CameraShutterSpeed.SHUTTER_SPEED1_1500 -> LCCameraShutterSpeed.SHUTTER_SPEED1_1500
            CameraShutterSpeed.SHUTTER_SPEED1_1250 -> LCCameraShutterSpeed.SHUTTER_SPEED1_1250
            CameraShutterSpeed.SHUTTER_SPEED1_1000 -> LCCameraShutterSpeed.SHUTTER_SPEED1_1000
            CameraShutterSpeed.SHUTTER_SPEED1_800 -> LCCameraShutterSpeed.SHUTTER_SPEED1_800
            CameraShutterSpeed.SHUTTER_SPEED1_725 -> LCCameraShutterSpeed.SHUTTER_SPEED1_725
            CameraShutterSpeed.SHUTTER_SPEED1_640 -> LCCameraShutterSpeed.SHUTTER_SPEED1_640
            CameraShutterSpeed.SHUTTER_SPEED1_500 -> LCCameraShutterSpeed.SHUTTER_SPEED1_500
            CameraShutterSpeed.SHUTTER_SPEED1_400 -> LCCameraShutterSpeed.SHUTTER_SPEED1_400
            CameraShutterSpeed.SHUTTER_SPEED1_350 -> LCCameraShutterSpeed.SHUTTER_SPEED1_350
            CameraShutterSpeed.SHUTTER_SPEED1_320 -> LCCameraShutterSpeed.SHUTTER_SPEED1_320
            CameraShutterSpeed.SHUTTER_SPEED1_250 -> LCCameraShutterSpeed.SHUTTER_SPEED1_250
            CameraShutterSpeed.SHUTTER_SPEED1_240 -> LCCameraShutterSpeed.SHUTTER_SPEED1_240
            CameraShutterSpeed.SHUTTER_SPEED1_200 -> LCCameraShutterSpeed.SHUTTER_SPEED1_200
            CameraShutterSpeed.SHUTTER_SPEED1_180 -> LCCameraShutterSpeed.SHUTTER_SPEED1_180
            CameraShutterSpeed.SHUTTER_SPEED1_160 -> LCCameraShutterSpeed.SHUTTER_SPEED1_160
            CameraShutterSpeed.SHUTTER_SPEED1_125 -> LCCameraShutterSpeed.SHUTTER_SPEED1_125
            CameraShutterSpeed.SHUTTER_SPEED1_120 -> LCCameraShutterSpeed.SHUTTER_SPEED1_120
            CameraShutterSpeed.SHUTTER_SPEED1_100 -> LCCameraShutterSpeed.SHUTTER_SPEED1_100
            CameraShutterSpeed.SHUTTER_SPEED1_90 -> LCCameraShutterSpeed.SHUTTER_SPEED1_90
            CameraShutterSpeed.SHUTTER_SPEED1_80 -> LCCameraShutterSpeed.SHUTTER_SPEED1_80
            CameraShutterSpeed.SHUTTER_SPEED1_60 -> LCCameraShutterSpeed.SHUTTER_SPEED1_60
            CameraShutterSpeed.SHUTTER_SPEED1_50 -> LCCameraShutterSpeed.SHUTTER_SPEED1_50
            CameraShutterSpeed.SHUTTER_SPEED1_40 -> LCCameraShutterSpeed.SHUTTER_SPEED1_40
            CameraShutterSpeed.SHUTTER_SPEED1_30 -> LCCameraShutterSpeed.SHUTTER_SPEED1_30
            CameraShutterSpeed.SHUTTER_SPEED1_25 -> LCCameraShutterSpeed.SHUTTER_SPEED1_25
            CameraShutterSpeed.SHUTTER_SPEED1_20 -> LCCameraShutterSpeed.SHUTTER_SPEED1_20
            CameraShutterSpeed.SHUTTER_SPEED1_15 -> LCCameraShutterSpeed.SHUTTER_SPEED1_15
            CameraShutterSpeed.SHUTTER_SPEED1_12DOT5 -> LCCameraShutterSpeed.SHUTTER_SPEED1_12DOT5
            CameraShutterSpeed.SHUTTER_SPEED1_10 -> LCCameraShutterSpeed.SHUTTER_SPEED1_10
            CameraShutterSpeed.SHUTTER_SPEED1_8 -> LCCameraShutterSpeed.SHUTTER_SPEED1_8
            CameraShutterSpeed.SHUTTER_SPEED1_6DOT25 -> LCCameraShutterSpeed.SHUTTER_SPEED1_6DOT25
            CameraShutterSpeed.SHUTTER_SPEED1_5 -> LCCameraShutterSpeed.SHUTTER_SPEED1_5
            CameraShutterSpeed.SHUTTER_SPEED1_4 -> LCCameraShutterSpeed.SHUTTER_SPEED1_4
            CameraShutterSpeed.SHUTTER_SPEED1_3 -> LCCameraShutterSpeed.SHUTTER_SPEED1_3
            CameraShutterSpeed.SHUTTER_SPEED1_2DOT5 -> LCCameraShutterSpeed.SHUTTER_SPEED1_2DOT5
            CameraShutterSpeed.SHUTTER_SPEED1_2 -> LCCameraShutterSpeed.SHUTTER_SPEED1_2
            CameraShutterSpeed.SHUTTER_SPEED1_1DOT67 -> LCCameraShutterSpeed.SHUTTER_SPEED1_1DOT67
            CameraShutterSpeed.SHUTTER_SPEED1_1DOT25 -> LCCameraShutterSpeed.SHUTTER_SPEED1_1DOT25
            CameraShutterSpeed.SHUTTER_SPEED1 -> LCCameraShutterSpeed.SHUTTER_SPEED1
            CameraShutterSpeed.SHUTTER_SPEED1DOT3 -> LCCameraShutterSpeed.SHUTTER_SPEED1DOT3
            CameraShutterSpeed.SHUTTER_SPEED1DOT6 -> LCCameraShutterSpeed.SHUTTER_SPEED1DOT6
            CameraShutterSpeed.SHUTTER_SPEED2 -> LCCameraShutterSpeed.SHUTTER_SPEED2
            CameraShutterSpeed.SHUTTER_SPEED2DOT5 -> LCCameraShutterSpeed.SHUTTER_SPEED2DOT5
            CameraShutterSpeed.SHUTTER_SPEED3 -> LCCameraShutterSpeed.SHUTTER_SPEED3
            CameraShutterSpeed.SHUTTER_SPEED3DOT2 -> LCCameraShutterSpeed.SHUTTER_SPEED3DOT2
            CameraShutterSpeed.SHUTTER_SPEED4 -> LCCameraShutterSpeed.SHUTTER_SPEED4
            CameraShutterSpeed.SHUTTER_SPEED5 -> LCCameraShutterSpeed.SHUTTER_SPEED5
            CameraShutterSpeed.SHUTTER_SPEED6 -> LCCameraShutterSpeed.SHUTTER_SPEED6
            CameraShutterSpeed.SHUTTER_SPEED7 -> LCCameraShutterSpeed.SHUTTER_SPEED7
            CameraShutterSpeed.SHUTTER_SPEED8 -> LCCameraShutterSpeed.SHUTTER_SPEED8
            CameraShutterSpeed.SHUTTER_SPEED9 -> LCCameraShutterSpeed.SHUTTER_SPEED9
            CameraShutterSpeed.SHUTTER_SPEED10 -> LCCameraShutterSpeed.SHUTTER_SPEED10
            CameraShutterSpeed.SHUTTER_SPEED11 -> LCCameraShutterSpeed.SHUTTER_SPEED11
            CameraShutterSpeed.SHUTTER_SPEED13 -> LCCameraShutterSpeed.SHUTTER_SPEED13
            CameraShutterSpeed.SHUTTER_SPEED15 -> LCCameraShutterSpeed.SHUTTER_SPEED15
            CameraShutterSpeed.SHUTTER_SPEED16 -> LCCameraShutterSpeed.SHUTTER_SPEED16
            CameraShutterSpeed.SHUTTER_SPEED20 -> LCCameraShutterSpeed.SHUTTER_SPEED20
            CameraShutterSpeed.SHUTTER_SPEED23 -> LCCameraShutterSpeed.SHUTTER_SPEED23
            CameraShutterSpeed.SHUTTER_SPEED25 -> LCCameraShutterSpeed.SHUTTER_SPEED25
            CameraShutterSpeed.SHUTTER_SPEED30 -> LCCameraShutterSpeed.SHUTTER_SPEED30
            CameraShutterSpeed.SHUTTER_SPEED40 -> LCCameraShutterSpeed.SHUTTER_SPEED40
            CameraShutterSpeed.SHUTTER_SPEED50 -> LCCameraShutterSpeed.SHUTTER_SPEED50
            CameraShutterSpeed.SHUTTER_SPEED60 -> LCCameraShutterSpeed.SHUTTER_SPEED60
            CameraShutterSpeed.SHUTTER_SPEED80 -> LCCameraShutterSpeed.SHUTTER_SPEED80
            CameraShutterSpeed.SHUTTER_SPEED100 -> LCCameraShutterSpeed.SHUTTER_SPEED100
            CameraShutterSpeed.SHUTTER_SPEED120 -> LCCameraShutterSpeed.SHUTTER_SPEED120
            // This is the same late-listed group as in toDjiShutterSpeed. An SDK speed needs a
            // branch here as well, or streamed settings will report it as Unknown.
            CameraShutterSpeed.SHUTTER_SPEED1_20000 -> LCCameraShutterSpeed.SHUTTER_SPEED1_20000
            CameraShutterSpeed.SHUTTER_SPEED1_16000 -> LCCameraShutterSpeed.SHUTTER_SPEED1_16000
            CameraShutterSpeed.SHUTTER_SPEED1_12800 -> LCCameraShutterSpeed.SHUTTER_SPEED1_12800
            CameraShutterSpeed.SHUTTER_SPEED1_10000 -> LCCameraShutterSpeed.SHUTTER_SPEED1_10000
            CameraShutterSpeed.SHUTTER_SPEED_AUTO -> LCCameraShutterSpeed.SHUTTER_SPEED_AUTO
            else -> LCCameraShutterSpeed.Unknown
        }
    }
}
