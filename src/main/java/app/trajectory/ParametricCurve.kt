/*
 * Supplies sampling, length search, projection and speed limits on top of a subclass's position,
 * derivatives and arc length. sample() fills samples evenly in t, and each sample stores its
 * cumulative length and curvature. Searches take a coarse t from the nearest sample and refine it
 * within half a sample spacing. Methods that call samples.first() throw until samples is filled.
 */
package app.trajectory

import com.mibelio.litchipilot.util.MathUtils
import geometry.Vector3
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

abstract class ParametricCurve {
    abstract fun pointAt(t: Double): Vector3

    abstract fun firstDerivative(t: Double): Vector3

    abstract fun secondDerivative(t: Double): Vector3

    abstract fun arcLength(start: Double = 0.0, end: Double = 1.0): Double

    var startPoint: Vector3 = Vector3()
    var endPoint: Vector3 = Vector3()
    /**
     * sample() fills this in ascending t, and therefore ascending lengthFromStart;
     * nearestSampleByLength's early exit depends on that order.
     */
    var samples: MutableList<CurvePoint> = mutableListOf()
    var cachedLength: Double = -1.0

    companion object {
        const val EPSILON = 0.001
        val CLASS_NAME = ParametricCurve::class.simpleName
    }


    /**
     * Stops at the first sample whose length gap stops shrinking. With ascending lengths the gap
     * falls and then rises, so that stop is the nearest sample; ties keep the earlier one.
     */
    fun nearestSampleByLength(targetLength: Double): CurvePoint {
        var lastPt = samples.first()
        var lastDiff = Double.MAX_VALUE

        for (pt in samples) {
            val diff = abs(pt.lengthFromStart - targetLength)
            if (diff < lastDiff) {
                lastDiff = diff
                lastPt = pt
            } else {
                break
            }
        }
        return lastPt
    }

    fun nearestSampleTo(point: Vector3): CurvePoint {
        var lastPt = samples.first()
        var lastDist = Double.MAX_VALUE

        for (pt in samples) {
            val dist = point.distance(pt.pos)
            if (dist < lastDist) {
                lastDist = dist
                lastPt = pt
            }
        }
        return lastPt
    }

    /**
     * Finds a CurvePoint at the closest distance to a supplied [targetLength].
     *
     * @param targetLength  Target travel distance along curve.
     * @param approxPos     If true, refines the nearest sample's parameter by bisection on arc length.
     */
    fun findPointAtArcLength(targetLength: Double, approxPos: Boolean = false): CurvePoint {
        // Targets outside [0, length] are clamped to the endpoints with t of 1 or 0. Every
        // returned point reports curvature 0.
        val curveLength = arcLength()

        if (targetLength >= curveLength) {
            return CurvePoint(endPoint, 1.0, curveLength, 0.0)
        }
        else if (targetLength <= 0.0) {
            return CurvePoint(startPoint, 0.0, 0.0, 0.0)
        }

        // Initial guess: nearest sample by length
        val initialPt = nearestSampleByLength(targetLength)

        // Bisection on arc length
        var pos = initialPt.t
        if (approxPos) {
            val samplingSpacing = 1.0 / (samples.size - 1)
            var leftBound = max(0.0, initialPt.t - samplingSpacing / 2.0)
            var rightBound = min(1.0, initialPt.t + samplingSpacing / 2.0)

            // Dynamically set step size based on approximate arc length of the range
            val approxRangeArcLength = arcLength(leftBound, rightBound)
            // Example: 11 samples give spacing 0.1 and a window 0.1 wide. If that stretch is 2
            // long, 0.1/20 = 0.005 is capped to 0.001, so bisection takes 7 halvings (0.1/128 ≈
            // 0.00078).
            val stepSize = min(0.001, (rightBound - leftBound) / (approxRangeArcLength * 10))

            while (rightBound - leftBound > stepSize) {
                val midpoint = (leftBound + rightBound) / 2.0
                // Each test integrates from 0 afresh. Length grows with t, so a target outside the
                // window drives the bounds to its nearer edge.
                val midpointDistance = arcLength(0.0, midpoint)
                if (midpointDistance < targetLength) {
                    leftBound = midpoint
                } else {
                    rightBound = midpoint
                }
            }

            pos = (leftBound + rightBound) / 2.0
        }

        return CurvePoint(
            pointAt(pos),
            pos,
            arcLength(0.0, pos),
            0.0
        )
    }

    fun sample(): List<CurvePoint> {
        samples.clear()
        // Uses at least 10 intervals, otherwise about one per unit of length. For example, a
        // length of 25.3 gives 26 intervals and 27 samples.
        val numSamples = max(10, ceil(arcLength()).toInt())

        for (i in 0..numSamples) {
            val t = i.toDouble() / numSamples
            samples.add(CurvePoint(
                pointAt(t),
                t,
                arcLength(0.0, t),
                curvature(t)
            ))
        }

        return samples
    }

    /**
     * Computes |B′ × B″| / |B′|³, returning 0 for parallel derivatives, as on a straight segment,
     * or zero speed, instead of dividing by zero.
     */
    fun curvature(t: Double): Double {
        val deriv = firstDerivative(t)
        val secondDeriv = secondDerivative(t)

        val cross = deriv.cross(secondDeriv).length
        val derivLengthCube = (deriv.length.pow(3))

        return if (cross == 0.0 || derivLengthCube == 0.0) {
            0.0
        } else {
            cross / derivLengthCube
        }
    }

    /**
     * From a = v²κ, the speed at the sharpest sample is √(a/κ), floored at 0.5. For example,
     * lateralAccel 2 and peak curvature 0.5 give 2, and zero curvature everywhere gives
     * Double.MAX_VALUE.
     */
    fun speedLimit(lateralAccel: Double): Double {
        var maxCurvature = samples.first().curvature

        samples.drop(1).forEach {
            maxCurvature = max(maxCurvature, it.curvature)
        }

        if (maxCurvature == 0.0) {
            return Double.MAX_VALUE
        }

        return max(0.5, MathUtils.sqrtOrZero(lateralAccel * (1.0 / maxCurvature)))
    }

    fun speedLimitAt(t: Double, acceleration: Double): Double {
        val curvature = curvature(t)
        return if (curvature > 0.0) {
            max(0.5, MathUtils.sqrtOrZero(acceleration * (1.0 / curvature)))
        } else Double.MAX_VALUE
    }

    /**
     * Finds the midpoint by arc length, not t = 0.5. Without refinement it lands on the nearest
     * sample's t.
     */
    fun midpoint(): CurvePoint = findPointAtArcLength(arcLength() / 2.0)

    fun projectPoint(point: Vector3): CurvePoint {
        val samplingSpacing = 1.0 / (samples.size - 1)
        val initialPt = nearestSampleTo(point)
        val leftBound = max(0.0, initialPt.t - samplingSpacing / 2.0)
        val rightBound = min(1.0, initialPt.t + samplingSpacing / 2.0)

        val approxRangeArcLength = arcLength(leftBound, rightBound)
        val stepSize = min(0.001, (rightBound - leftBound) / (approxRangeArcLength * 10))

        var currentBestT = leftBound
        var currentBestDist = Double.MAX_VALUE

        var t = leftBound
        // Runs one step past rightBound so the right edge is tested. This can push t beyond 1,
        // which the clamp below undoes.
        while (t < rightBound + stepSize) {
            val dist = point.distance(pointAt(t))

            if (dist < currentBestDist) {
                currentBestT = t
                currentBestDist = dist
            }

            t += stepSize
        }

        val pos = max(0.0, min(currentBestT, 1.0))

        return CurvePoint(
            pointAt(pos),
            pos,
            arcLength(0.0, pos),
            0.0
        )
    }

}
