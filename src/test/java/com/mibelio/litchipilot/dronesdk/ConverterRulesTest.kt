/*
 * Checks that each converter pair between the app's enums and the SDK's types is an inverse on the
 * enum's values, leaving out its unknown value. Turning a value into the SDK type and back must
 * give the same value. roundTrip applies this to a list of values with a forward function and a
 * backward lambda that casts its argument to the SDK class. Either a mismatch or a failed cast
 * fails the test.
 */
package com.mibelio.litchipilot.dronesdk

import com.mibelio.litchipilot.data.defs.LCAuxiliaryLightMode
import com.mibelio.litchipilot.data.defs.LCCameraAperture
import com.mibelio.litchipilot.data.defs.LCCameraExposureCompensation
import com.mibelio.litchipilot.data.defs.LCCameraExposureMode
import com.mibelio.litchipilot.data.defs.LCCameraISO
import com.mibelio.litchipilot.data.defs.LCCameraMode
import com.mibelio.litchipilot.data.defs.LCCameraShutterSpeed
import com.mibelio.litchipilot.data.defs.LCFailsafeAction
import com.mibelio.litchipilot.data.defs.LCObstacleAvoidanceType
import com.mibelio.litchipilot.data.defs.LCThermalDisplayMode
import com.mibelio.litchipilot.data.defs.LCVideoStreamSourceType
import com.mibelio.litchipilot.dronesdk.data.FlightControllerBottomLightModeDataSource
import com.mibelio.litchipilot.dronesdk.data.FlightControllerFailsafeActionDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraExposureModeDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraExposureSettingsDataSource as Exposure
import com.mibelio.litchipilot.dronesdk.data.MainCameraISODataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraModeDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraStreamSourceDataSource
import com.mibelio.litchipilot.dronesdk.data.MainCameraThermalDisplayModeDataSource
import com.mibelio.litchipilot.dronesdk.data.ObstacleAvoidanceMappers
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The commands write the app's settings to the aircraft through one converter and the data sources
 * read them back through another: every setting the aircraft knows must come back as itself.
 */
class ConverterRulesTest {
    /**
     * there returns Any? and back takes Any?, so one helper serves every SDK type and each call
     * site does its own cast. The message "$it" names the failing value. forEach stops at the
     * first failing value, and an empty collection passes without any check.
     */
    private fun <T> roundTrip(values: Collection<T>, there: (T) -> Any?, back: (Any?) -> T) =
        values.forEach { assertEquals("$it", it, back(there(it))) }

    @Test
    fun exposureSettingsComeBackAsSent() {
        // The set difference drops only Unknown from entries, and the rest keep declaration order.
        // What Unknown converts to is never checked. If toDjiShutterSpeed returned some other
        // type, the cast would throw ClassCastException and fail the test just like a mismatch.
        roundTrip(LCCameraShutterSpeed.entries - LCCameraShutterSpeed.Unknown, Exposure::toDjiShutterSpeed) {
            Exposure.toLcShutterSpeed(it as dji.sdk.keyvalue.value.camera.CameraShutterSpeed)
        }
        // Aperture and exposure compensation follow the same pattern, each with its converter pair
        // on the exposure settings source.
        roundTrip(LCCameraAperture.entries - LCCameraAperture.Unknown, Exposure::toDjiAperture) {
            Exposure.toLcAperture(it as dji.sdk.keyvalue.value.camera.CameraAperture)
        }
        roundTrip(LCCameraExposureCompensation.entries - LCCameraExposureCompensation.Unknown, Exposure::toDjiExposureCompensation) {
            Exposure.toLcExposureCompensation(it as dji.sdk.keyvalue.value.camera.CameraExposureCompensation)
        }
        // The ISO pair lives on MainCameraISODataSource rather than on the exposure settings
        // source, but the same rule applies.
        roundTrip(LCCameraISO.entries - LCCameraISO.Unknown, MainCameraISODataSource::toCameraISO) {
            MainCameraISODataSource.toLCCameraISO(it as dji.sdk.keyvalue.value.camera.CameraISO)
        }
        // In this enum the excluded value is spelled UNKNOWN, in upper case.
        roundTrip(LCCameraExposureMode.entries - LCCameraExposureMode.UNKNOWN, MainCameraExposureModeDataSource::toSdkMode) {
            MainCameraExposureModeDataSource.toLcMode(it as dji.sdk.keyvalue.value.camera.CameraExposureMode)
        }
    }

    @Test
    fun cameraAndAircraftSettingsComeBackAsSent() {
        // Camera modes go through the flat mode type, so every app mode needs its own flat mode.
        // If two app modes shared one flat mode, both would come back as the same value, and one
        // of them would fail here.
        roundTrip(LCCameraMode.entries - LCCameraMode.Unknown, MainCameraModeDataSource::toSdkFlatMode) {
            MainCameraModeDataSource.toLCCameraMode(it as dji.sdk.keyvalue.value.camera.CameraFlatMode)
        }
        // The thermal display pair is named toSdkMode and fromSdkMode, and it must round-trip the
        // same way.
        roundTrip(LCThermalDisplayMode.entries - LCThermalDisplayMode.Unknown, MainCameraThermalDisplayModeDataSource::toSdkMode) {
            MainCameraThermalDisplayModeDataSource.fromSdkMode(it as dji.sdk.keyvalue.value.camera.ThermalDisplayMode)
        }
        roundTrip(LCVideoStreamSourceType.entries - LCVideoStreamSourceType.Unknown, MainCameraStreamSourceDataSource::toSdkStreamSource) {
            MainCameraStreamSourceDataSource.toLcStreamSource(it as dji.sdk.keyvalue.value.camera.CameraVideoStreamSourceType)
        }
        // This enum also spells its excluded value UNKNOWN.
        roundTrip(LCAuxiliaryLightMode.entries - LCAuxiliaryLightMode.UNKNOWN, FlightControllerBottomLightModeDataSource::toDji) {
            FlightControllerBottomLightModeDataSource.fromDji(it as dji.sdk.keyvalue.value.flightassistant.AuxiliaryLightMode)
        }
        // Failsafe actions must survive the trip to the flight controller type and back.
        roundTrip(LCFailsafeAction.entries - LCFailsafeAction.Unknown, FlightControllerFailsafeActionDataSource::toSdkFailsafeAction) {
            FlightControllerFailsafeActionDataSource.fromSdkFailsafeAction(it as dji.sdk.keyvalue.value.flightcontroller.FailsafeAction)
        }
        // The obstacle avoidance converters sit on ObstacleAvoidanceMappers and target a
        // perception type rather than a camera or flight controller type.
        roundTrip(LCObstacleAvoidanceType.entries - LCObstacleAvoidanceType.Unknown, ObstacleAvoidanceMappers::toDjiType) {
            ObstacleAvoidanceMappers.toLcType(it as dji.v5.manager.aircraft.perception.data.ObstacleAvoidanceType)
        }
    }
}
