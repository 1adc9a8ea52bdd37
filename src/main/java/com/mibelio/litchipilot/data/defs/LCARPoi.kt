/*
 * Draws a marker for a point of interest on the camera image. updateCoord builds five 3D points
 * around the point, and updateProjection turns them into image-space triangles through MathUtils
 * and the lens model. updateView then crops and scales those triangles to the current view, and
 * fillVertexBuffers and updatePartialVisibility read the scaled result. The projected flag links
 * updateProjection to updateView so the view mapping is redone after every new projection.
 * Triangles fall into two groups: the two spanning the four corners, and the four fanned out from
 * the point itself.
 */
package com.mibelio.litchipilot.data.defs

import com.mibelio.litchipilot.util.MathUtils
import geometry.Triangle2D
import geometry.Triangle3D
import geometry.Vector2
import geometry.Vector3
import geometry.plus
import geometry.times

data class LCARPoi(val type: LCARPoiType, val id: String) {
    private val TYPE_NAME = "LCARPoi"
    var coord: Vector3? = null
    var center = Vector2(0.0,0.0)
    var scaledCenter = Vector2(0.0,0.0)
    var scale = DEFAULT_SCALE
    /**
     * Index 0 is the point itself and indices 1 to 4 are the corners; updateProjection does
     * nothing unless all five are present.
     */
    private val coords = mutableListOf<Vector3>()
    var triangles = mutableListOf<Pair<Triangle2D, Boolean>>()
    var scaledTriangles = listOf<Pair<Triangle2D, Boolean>>()
    /**
     * Set by updateProjection and cleared by updateView, so a fresh projection forces the next
     * view update even when the size is unchanged.
     */
    var projected = false
    var viewWidth = 0.0
    var viewHeight = 1.0
    var aspectRatio = 0.0
    var partiallyVisible = false
    val iconRes = getIconResFor(type)
    /**
     * Room for two triangles of six floats each, the flagged group; hiddenVertices has room for
     * the other four.
     */
    val visibleVertices = FloatArray(12)
    var visibleVertexCount = 0
    val backgroundRes = getBackgroundResFor(type)
    val hiddenVertices = FloatArray(24)
    var hiddenVertexCount = 0


    // Crops a normalized image point to the view and applies the second factor around the center.
    fun projectPoint(point: Vector2, width: Double, height: Double): Vector2 {
        val result = point.copy()
        // With aspectRatio 1.5 and width 1.0, ratio is 2/3, so x of 1/6 maps to 0 and 0.5 stays
        // 0.5; with height 2.0, an x of 0.75 then becomes 1.0.
        if(width < aspectRatio) {
            val ratio = (width * (1 / aspectRatio))
            result.x = (result.x - (1 - ratio) / 2) / ratio
        } else {
            val ratio = (aspectRatio * (1 / width))
            result.y = (result.y - (1 - ratio) / 2) / ratio
        }
        result.x = (result.x - 0.5) * height + 0.5
        result.y = (result.y - 0.5) * height + 0.5
        return result
    }


    fun updateView(width: Double, height: Double) {
        // Skips the work only when no new projection has arrived and the view size matches the
        // last call.
        if (!projected && viewHeight == height && viewWidth == width) {
            return
        }
        projected = false
        viewWidth = width
        viewHeight = height
        scaledCenter = projectPoint(center, width, height)
        scaledTriangles = triangles.map { p ->
            val t = p.first
            val proj = Triangle2D(
                projectPoint(t.v1, width, height),
                projectPoint(t.v2, width, height),
                projectPoint(t.v3, width, height)
            )
            Pair(proj, p.second)
        }
    }

    fun updateCoord(newCoord: Vector3, newScale: Double) {
        if(newCoord != coord || newScale != scale) {
            coord = newCoord
            scale = newScale
            if (newCoord != null) {
                coords.clear()
                for (offset in listOf(
                    Vector3(0.0, 0.0, 0.0),
                    Vector3(-CORNER_OFFSET, -CORNER_OFFSET, 1.0),
                    Vector3(-CORNER_OFFSET, CORNER_OFFSET, 1.0),
                    Vector3(CORNER_OFFSET, CORNER_OFFSET, 1.0),
                    Vector3(CORNER_OFFSET, -CORNER_OFFSET, 1.0)
                )) {
                    // Corners sit 0.4 times the scale to each side in x and y, and one scale unit
                    // up in z.
                    coords.add(newCoord + (offset * newScale))
                }
            }
        }
    }

    fun updateProjection(cameraLensModel: LensModel, cameraCoord: Vector3, yaw: Double, pitch: Double) {
        // Set before the size check so projectPoint has a ratio even when no coordinates exist
        // yet.
        aspectRatio = cameraLensModel.sensorWidthPx.toDouble() / cameraLensModel.sensorHeightPx
        if(coords.size != 5) {
            return
        }
        val projections = listOf(
            MathUtils.computeImageOffset(cameraLensModel, cameraCoord, coords[0], yaw, pitch),
            MathUtils.computeImageOffset(cameraLensModel, cameraCoord, coords[1], yaw, pitch),
            MathUtils.computeImageOffset(cameraLensModel, cameraCoord, coords[2], yaw, pitch),
            MathUtils.computeImageOffset(cameraLensModel, cameraCoord, coords[3], yaw, pitch),
            MathUtils.computeImageOffset(cameraLensModel, cameraCoord, coords[4], yaw, pitch)
        )
        center = projections[0].copy()
        triangles.clear()
        // Keeps only the triangles that MathUtils.isFacingCamera accepts; the first two index
        // triples get the true flag.
        for((i, t) in TRIANGLE_INDICES.withIndex()) {
            if(MathUtils.isFacingCamera(Triangle3D(coords[t[0]], coords[t[1]], coords[t[2]]), cameraCoord)) {
                triangles.add(
                    Pair(Triangle2D(
                        projections[t[0]].copy(),
                        projections[t[1]].copy(),
                        projections[t[2]].copy(),
                    ),
                        i < 2)
                )
            }
        }
        projected = true
    }

    fun fillVertexBuffers() {
        // Counts are in floats, six per triangle, and are reset on each call so both buffers are
        // refilled from the start.
        visibleVertexCount = 0
        hiddenVertexCount = 0
        for(triangle in scaledTriangles) {
            val t = triangle.first
            val v1x = t.v1.x.toFloat()
            val v1y = t.v1.y.toFloat()
            val v2x = t.v2.x.toFloat()
            val v2y = t.v2.y.toFloat()
            val v3x = t.v3.x.toFloat()
            val v3y = t.v3.y.toFloat()
            if(triangle.second) {
                visibleVertices[visibleVertexCount] = v1x
                visibleVertices[visibleVertexCount + 1] = v1y
                visibleVertices[visibleVertexCount + 2] = v2x
                visibleVertices[visibleVertexCount + 3] = v2y
                visibleVertices[visibleVertexCount + 4] = v3x
                visibleVertices[visibleVertexCount + 5] = v3y
                visibleVertexCount += 6
            } else {
                hiddenVertices[hiddenVertexCount] = v1x
                hiddenVertices[hiddenVertexCount + 1] = v1y
                hiddenVertices[hiddenVertexCount + 2] = v2x
                hiddenVertices[hiddenVertexCount + 3] = v2y
                hiddenVertices[hiddenVertexCount + 4] = v3x
                hiddenVertices[hiddenVertexCount + 5] = v3y
                hiddenVertexCount += 6
            }
        }
    }
    fun updatePartialVisibility() {
        // Any vertex strictly inside the unit square marks the marker as partly on screen; with no
        // triangles the flag stays false.
        partiallyVisible = false
        for(triangle in scaledTriangles) {
            val t = triangle.first
            val v1Visible = t.v1.x > 0 && t.v1.x < 1 && t.v1.y > 0 && t.v1.y < 1
            val v2Visible = t.v2.x > 0 && t.v2.x < 1 && t.v2.y > 0 && t.v2.y < 1
            val v3Visible = t.v3.x > 0 && t.v3.x < 1 && t.v3.y > 0 && t.v3.y < 1
            if(v1Visible || v2Visible || v3Visible) {
                partiallyVisible = true
            }
        }
    }

    companion object {
        const val DEFAULT_SCALE = 1.0
        /**
         * Each triple indexes coords: the first two cover the four corners, and the other four
         * join the point to each neighbouring pair of corners.
         */
        val TRIANGLE_INDICES = listOf(
            intArrayOf(1, 4, 2), intArrayOf(2, 4, 3),
            intArrayOf(0, 1, 2),intArrayOf(0, 2, 3),intArrayOf(0, 3, 4),intArrayOf(0, 4, 1),
        )
        /**
         * Twenty-four floats, six per triangle for four triangles, matching the size of
         * hiddenVertices; QUAD_UVS has twelve, matching visibleVertices.
         */
        val TRIANGLE_UVS = floatArrayOf(
            0f, 0f, 0f, 1f, 1f, 1f,
            0f, 0f, 0f, 1f, 1f, 1f,
            0f, 0f, 0f, 1f, 1f, 1f,
            0f, 0f, 0f, 1f, 1f, 1f
        )
        val QUAD_UVS = floatArrayOf(
            0f, 1f, 0f, 0f, 1f, 1f,
            1f, 1f, 0f, 0f, 1f, 0f
        )

        private const val CORNER_OFFSET = 0.4

        /**
         * Returns one fixed resource id for Home and another for every other type;
         * getBackgroundResFor follows the same pattern.
         */
        fun getIconResFor(lcarPoiType: LCARPoiType): Int {
            return when(lcarPoiType) {
                LCARPoiType.Home -> 2131230845
                else -> 2131230847
            }
        }

        fun getBackgroundResFor(lcarPoiType: LCARPoiType): Int {
            return when(lcarPoiType) {
                LCARPoiType.Home -> 2131230844
                else -> 2131230846
            }
        }
    }

}
