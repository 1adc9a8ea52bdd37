/*
 * A mutable 3D vector of doubles for points and directions, with full and horizontal (x, y only)
 * forms of length, distance and clamping. normalized, moveHorizontal and cross return new vectors,
 * while clampTo, clampXY and rotateZ change this instance in place, so holders of the same
 * reference see it.
 */
package geometry

import com.mibelio.litchipilot.util.MathUtils
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

data class Vector3(
    var x: Double = 0.0,
    var y: Double = 0.0,
    var z: Double = 0.0,
) {
    val length: Double
        get() = MathUtils.sqrtOrZero(x * x + y * y + z * z)

    val lengthXY: Double
        get() = MathUtils.sqrtOrZero(x * x + y * y)

    var xComponent: Double
        get() = x
        set(value) { x = value }
    var yComponent: Double
        get() = y
        set(value) { y = value }
    var zComponent: Double
        get() = z
        set(value) { z = value }

    fun normalized(): Vector3 {
        val len = length
        // A zero vector comes back as this same instance, so the result is not unit length.
        if (len == 0.0) return this
        return Vector3(x / len, y / len, z / len)
    }

    fun dot(v: Vector3): Double {
        return x * v.x + y * v.y + z * v.z
    }

    fun dotXY(v: Vector3): Double {
        return x * v.x + y * v.y
    }

    /**
     * Uses the dot product as the cosine of the angle, so both vectors must be unit length; true
     * within 1 degree. The dot is clamped to [-1, 1], where rounding may push it past.
     */
    fun isAligned(other: Vector3): Boolean {
        val dotProduct = this.dot(other).coerceIn(-1.0, 1.0)
        val acosOutput = acos(dotProduct)
        val angle = Math.toDegrees(acosOutput)
        return abs(angle) <= 1.0
    }

    /** Move by mag m at yaw angle (degrees) */
    fun moveHorizontal(m: Double, yawDeg: Double): Vector3 {
        // Yaw is measured from the positive x axis toward y, as in heading(); z is kept. For
        // example, m 10 at yaw 90 adds about (0, 10, 0).
        val rad = Math.toRadians(yawDeg)
        val dx = cos(rad) * m
        val dy = sin(rad) * m
        return Vector3(x + dx, y + dy, z)
    }

    fun heading(): Double = atan2(y, x)

    fun headingDegrees(): Double = Math.toDegrees(heading())

    fun distance(v: Vector3): Double {
        val dx = v.x - x
        val dy = v.y - y
        val dz = v.z - z
        return MathUtils.sqrtOrZero(dx.pow(2.0) + dy.pow(2.0) + dz.pow(2.0))
    }

    fun distanceXY(v: Vector3): Double {
        val dx = v.x - x
        val dy = v.y - y
        return MathUtils.sqrtOrZero(dx.pow(2.0) + dy.pow(2.0))
    }

    /**
     * Horizontal bearing from this point to v; any difference in z is ignored.
     */
    fun angleRadiansTo(v: Vector3): Double {
        val dx = v.x - x
        val dy = v.y - y
        return atan2(dy, dx)
    }

    fun angleDegreesTo(v: Vector3): Double {
        return Math.toDegrees(angleRadiansTo(v))
    }

    fun clampTo(max: Double): Boolean {
        val len = length
        // Scales each component by max / len so the length becomes max. For example, (3, 4, 0)
        // with max 2.5 has len 5, so s is 0.5 and the result is (1.5, 2, 0). The return value
        // tells whether anything changed.
        if (len > max && len > 0) {
            val s = max / len
            x *= s
            y *= s
            z *= s
            return true
        }
        return false
    }

    fun clampXY(max: Double): Boolean {
        val len = lengthXY
        // Only x and y are scaled, so the full 3D length can still exceed max.
        if (len > max && len > 0) {
            val s = max / len
            x *= s
            y *= s
            return true
        }
        return false
    }

    fun rotateZ(radians: Double) {
        // The old values are saved because x is overwritten before y is computed. The rotation is
        // counterclockwise, so (1, 0) by pi/2 becomes about (0, 1).
        val x1 = x
        val y1 = y
        x = x1 * cos(radians) - y1 * sin(radians)
        y = x1 * sin(radians) + y1 * cos(radians)
    }

    fun cross(other: Vector3) = Vector3(
        y * other.z - z * other.y,
        z * other.x - x * other.z,
        x * other.y - y * other.x
    )

    override fun toString(): String {
        return "LitchiVec3(x=$x, y=$y, z=$z)"
    }

    companion object {
        /**
         * Gives the point d along the line from pA toward pB. A d beyond their distance overshoots
         * pB, a negative d moves away from pB, and equal points return pA itself.
         */
        fun moveTowards(pA: Vector3, pB: Vector3, d: Double): Vector3 {
            val dir = pB - pA
            val len = dir.length
            if (len == 0.0) return pA
            return pA + (dir * (d / len))
        }
    }
}
