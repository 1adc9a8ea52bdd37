/*
 * Holds one AR point of interest as a visibility flag plus two textured meshes, a top and a side,
 * each given by a vertex array, a texture-coordinate array, a vertex count and a texture id. By
 * default these are zero-filled arrays of 12 and 24 floats. equals and hashCode are written out by
 * hand so the FloatArray fields are judged by their numbers.
 */
package com.mibelio.litchipilot.ui.viewmodel

import java.util.Arrays

data class ARPoiObject(
    val isVisible: Boolean = false,
    val topVerts: FloatArray = FloatArray(12),
    val topVertexCount: Int = 0,
    val topTexs: FloatArray = FloatArray(12),
    val topTextureId: Int = 0,
    val sideVerts: FloatArray = FloatArray(24),
    val sideVertexCount: Int = 0,
    val sideTexs: FloatArray = FloatArray(24),
    val sideTextureId: Int = 0
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ARPoiObject

        if (isVisible != other.isVisible) return false
        if (topVertexCount != other.topVertexCount) return false
        if (topTextureId != other.topTextureId) return false
        if (sideVertexCount != other.sideVertexCount) return false
        if (sideTextureId != other.sideTextureId) return false
        // The array checks run after the cheaper scalar checks, so a difference in those returns
        // early.
        if (!Arrays.equals(topVerts, other.topVerts)) return false
        if (!Arrays.equals(topTexs, other.topTexs)) return false
        if (!Arrays.equals(sideVerts, other.sideVerts)) return false
        if (!Arrays.equals(sideTexs, other.sideTexs)) return false

        return true
    }

    /**
     * Folds every field that equals compares into one value with the multiplier 31, using
     * Arrays.hashCode for the arrays, so objects equal by content give the same hash.
     */
    override fun hashCode(): Int {
        var result = isVisible.hashCode()
        result = 31 * result + topVertexCount
        result = 31 * result + topTextureId
        result = 31 * result + sideVertexCount
        result = 31 * result + sideTextureId
        result = 31 * result + Arrays.hashCode(topVerts)
        result = 31 * result + Arrays.hashCode(topTexs)
        result = 31 * result + Arrays.hashCode(sideVerts)
        result = 31 * result + Arrays.hashCode(sideTexs)
        return result
    }
}
