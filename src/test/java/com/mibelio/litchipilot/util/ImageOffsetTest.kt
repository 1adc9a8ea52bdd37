package com.mibelio.litchipilot.util

import com.mibelio.litchipilot.data.defs.LensModel
import geometry.Vector3
import org.junit.Assert.assertEquals
import org.junit.Test

class ImageOffsetTest {
    init {
        nu.pattern.OpenCV.loadLocally()
    }

    private val lens = LensModel(sensorWidthPx = 4000, sensorHeightPx = 3000, fovDiagonal = 84.0)

    // Local frame: x north, y east, z up. A camera turned east and pitched down sees the point
    // 100 m east and 100 m below in the middle of its image.
    @Test
    fun yawAndPitchTurnTheCameraTowardsThePoint() {
        val point = Vector3(0.0, 100.0, -100.0)
        val offset = MathUtils.computeImageOffset(lens, Vector3(), point, yawDegrees = 90.0, pitchDegrees = -45.0)
        assertEquals(0.5, offset.x, 1e-6)
        assertEquals(0.5, offset.y, 1e-6)
    }
}
