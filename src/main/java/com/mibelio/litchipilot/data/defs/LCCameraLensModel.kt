/*
 * Serializable lens description with an optional name, lens type, sensor pixel size and diagonal
 * field of view, with the type defaulting to Wide.
 */
package com.mibelio.litchipilot.data.defs

import kotlinx.serialization.Serializable

@Serializable
data class LCCameraLensModel(
	val name: String? = null,
	@Serializable(with = LensTypeSerializer::class)
	val type: LCCameraLensType = LCCameraLensType.Wide,
	val sensorWidthPx: Int = 0,
	val sensorHeightPx: Int = 0,
	val fovDiagonal: Double = 0.0,
)

typealias LensModel = LCCameraLensModel
