/*
 * Models a helix or spiral from startPoint to endPoint around a center, as a curve over progress
 * from 0 to 1. As progress grows, the horizontal radius moves linearly from startRadius to
 * endRadius, which differ only in Spiral mode. The angle turns by 2π times radius, so radius
 * counts full turns and direction picks the sense, while height moves linearly between the two end
 * heights. arcLength uses a closed form and caches the whole-curve length. getOrCreate reuses
 * instances through a cache keyed by the same hash that hashCode gives.
 */
package app.trajectory

import com.mibelio.litchipilot.flightcontroller.components.LFCPointOfInterestMode
import com.mibelio.litchipilot.util.LRUMapCache
import com.mibelio.litchipilot.util.MathUtils
import geometry.Vector3
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sign
import kotlin.math.sin
import kotlin.math.sqrt

class HelixCurve : ParametricCurve {

    val helixMode: LFCPointOfInterestMode
    val radius: Double
    val direction: Double
    val center: Vector3
    val startRadius: Double
    val endRadius: Double
    val startAngle: Double

    val pitchAngle: Double
        get() {
            // Evaluated at the end with the larger radius, where the horizontal speed sqrt(drt² +
            // r²·da²) peaks, so this is the smallest climb angle in magnitude along the curve.
            val startDerivative = firstDerivative(if (startRadius > endRadius) 1.0 else 0.0)
            return atan(startDerivative.zComponent / sqrt(startDerivative.xComponent.pow(2.0) + startDerivative.yComponent.pow(2.0)))
        }

    constructor(helixMode: LFCPointOfInterestMode, signedRadius: Double, centerPos: Vector3, startPos: Vector3, endPos: Vector3) : super() {
        this.helixMode = helixMode
        radius = abs(signedRadius)
        // sign gives -1, 0 or 1, so radius * direction restores signedRadius for hashing and cache
        // checks.
        direction = sign(signedRadius)
        center = centerPos
        startPoint = startPos
        endPoint = endPos
        startRadius = startPoint.distanceXY(centerPos)
        // Outside Spiral mode the radius stays constant even if endPos lies at another distance
        // from the center.
        endRadius = if (helixMode == LFCPointOfInterestMode.Spiral) endPoint.distanceXY(centerPos) else startRadius
        startAngle = centerPos.angleRadiansTo(startPoint)
        sample()
    }

    override fun equals(obj: Any?): Boolean {
        if (obj is HelixCurve) {
            val helix = obj as HelixCurve?
            return helixMode == helix!!.helixMode &&
                    radius == helix.radius &&
                    direction == helix.direction &&
                    center == helix.center &&
                    startPoint == helix.startPoint &&
                    endPoint == helix.endPoint
        }

        return false
    }

    override fun hashCode(): Int {
        return hashOf(helixMode, radius * direction, center, startPoint, endPoint)
    }

    override fun arcLength(start: Double, end: Double): Double {
        // Only a call for 0 to 1 may reuse cachedLength, where -1 marks it as not yet computed.
        val fullLength = start == 0.0 && end == 1.0
        var length = cachedLength
        if (length == -1.0 || !fullLength) {
            // In Spiral mode, with total angle θ, radius and height both change linearly in θ, so
            // the length is the integral over r of sqrt(r² + k² + m²), divided by k, where k is
            // radiusRate and m is freeDistanceRate.
            val freeDistance = endPoint.zComponent - startPoint.zComponent
            length = if (helixMode == LFCPointOfInterestMode.Spiral) {
                val circumference = 2 * Math.PI * radius
                val radiusRate = (endRadius - startRadius) / circumference
                val freeDistanceRate = freeDistance / circumference
                val integral = radiusRate * radiusRate + freeDistanceRate * freeDistanceRate
                val startIntegral = integral(integral, startRadius + start * (endRadius - startRadius))
                val endIntegral = integral(integral, startRadius + end * (endRadius - startRadius))
                // Equal radii would make radiusRate 0, so a cylinder formula is used instead: one
                // turn at radius 10 with no climb gives 2π·10 ≈ 62.83.
                if (endRadius == startRadius) (end - start) * sqrt(freeDistance.pow(2.0) + (circumference * startRadius).pow(2.0))
                else (endIntegral - startIntegral) / radiusRate
            } else {
                // Here circumference is 2π·startRadius, and multiplying it by the turn count gives
                // the horizontal run.
                val circumference = 2 * Math.PI * startRadius
                (end - start) * MathUtils.sqrtOrZero(freeDistance.pow(2.0) + (radius * circumference).pow(2.0))
            }

            // Only the length of the whole curve is cached
            if (fullLength) {
                cachedLength = length
            }
        }

        return length
    }

    override fun pointAt(progress: Double): Vector3 {
        // The ends return the stored points exactly, free of trigonometric rounding.
        if (progress <= 0)
            return startPoint

        if (progress >= 1.0)
            return endPoint

        val radius = startRadius + (endRadius - startRadius) * progress
        val angle = startAngle + 2 * PI * direction * this.radius * progress
        val depth = startPoint.zComponent + (endPoint.zComponent - startPoint.zComponent) * progress

        return Vector3(center.xComponent + cos(angle) * radius, center.yComponent + sin(angle) * radius, depth)
    }

    /**
     * This is the derivative of pointAt's formula with respect to progress, with r and a as the
     * interpolated radius and angle.
     */
    override fun firstDerivative(progress: Double): Vector3 {
        val drt = endRadius - startRadius
        val da = 2 * PI * direction * radius
        val dz = endPoint.zComponent - startPoint.zComponent
        val r = startRadius + progress * drt
        val a = startAngle + progress * da
        return Vector3(drt * cos(a) - r * sin(a) * da,
                drt * sin(a) + r * cos(a) * da,
                dz)
    }

    /**
     * The doubled drt·da terms come from applying the product rule twice, and z is 0 because
     * height is linear in progress.
     */
    override fun secondDerivative(progress: Double): Vector3 {
        val drt = endRadius - startRadius
        val da = 2 * PI * direction * radius
        val r = startRadius + progress * drt
        val a = startAngle + progress * da
        return Vector3(-drt * sin(a) * da - drt * sin(a) * da - r * cos(a) * da.pow(2.0),
                drt * cos(a) * da + drt * cos(a) * da - r * sin(a) * da.pow(2.0),
                0.0)
    }

    /**
     * Sums chords over steps equal intervals. Each chord is no longer than its arc, so the sum
     * approaches arcLength from below as steps grows, and steps of 0 returns 0.
     */
    fun integrate(from: Double = 0.0, to: Double = 1.0, steps: Int = 1000): Double {
        var sum = 0.0
        var last = pointAt(from)

        val h = (to - from) / steps

        for (i in 1..steps) {
            val point = pointAt(from + i * h)
            sum += last.distance(point)
            last = point
        }

        return sum
    }

    companion object {

        /**
         * Keys are hashes, so a hit is checked field by field before reuse, and a colliding entry
         * is replaced by put.
         */
        private val cache = LRUMapCache<Int, HelixCurve>(10000)

        // Returns the cached curve for these parameters, creating it when missing
        fun getOrCreate(helixMode: LFCPointOfInterestMode, signedRadius: Double, centerPos: Vector3, startPos: Vector3, endPos: Vector3): HelixCurve {
            val hashCode = hashOf(helixMode, signedRadius, centerPos, startPos, endPos)

            var curve: HelixCurve? = cache[hashCode]?.takeIf {
                it.helixMode == helixMode && it.radius * it.direction == signedRadius && it.center == centerPos &&
                    it.startPoint == startPos && it.endPoint == endPos
            }
            if (curve == null) {
                curve = HelixCurve(helixMode, signedRadius, centerPos, startPos, endPos)
                cache.put(hashCode, curve)
            }

            return curve
        }

        /**
         * Uses the usual 17 and 31 combination, so equal parameters give equal keys.
         */
        private fun hashOf(helixMode: LFCPointOfInterestMode, signedRadius: Double, centerPos: Vector3, startPos: Vector3, endPos: Vector3): Int {
            var result = 17

            result = 31 * result + helixMode.hashCode()
            result = 31 * result + signedRadius.hashCode()
            result = 31 * result + centerPos.hashCode()
            result = 31 * result + startPos.hashCode()
            result = 31 * result + endPos.hashCode()

            return result
        }

        // Antiderivative of sqrt(b^2 + a), used for the spiral arc length
        fun integral(a: Double, b: Double): Double {
            val sqrtVar = sqrt(b * b + a)
            return 0.5 * b * sqrtVar + 0.5 * a * ln(b + sqrtVar)
        }
    }
}
