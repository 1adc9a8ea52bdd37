/*
 * Groups an integer ISO with exposure compensation, aperture and shutter speed; the three
 * enum-typed fields default to their Unknown entries and ISO to zero.
 */
package com.mibelio.litchipilot.data.defs

data class LCCameraExposureSettings(
	val iso: Int = 0,
	val exposureCompensation: LCCameraExposureCompensation = LCCameraExposureCompensation.Unknown,
	val aperture: LCCameraAperture = LCCameraAperture.Unknown,
	val shutterSpeed: LCCameraShutterSpeed = LCCameraShutterSpeed.Unknown,
)

typealias ExposureSettings = LCCameraExposureSettings
