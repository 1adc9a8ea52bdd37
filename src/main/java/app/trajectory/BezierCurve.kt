/*
 * Models a Bézier curve and answers the position, derivative and arc-length queries that
 * ParametricCurve's sampling and search methods build on. Construction builds a derivative table
 * and then calls sample(), so each instance is sampled on creation. The companion factories go
 * through getOrCreate, which can hand back a cached instance with equal points, so callers may
 * share one object along with its mutable samples and cachedLength. Positions come from a
 * closed-form evaluate for up to four control points, and lengths come from a fixed 24-node
 * quadrature of the speed.
 */
package app.trajectory

import com.mibelio.litchipilot.util.LRUMapCache
import com.mibelio.litchipilot.util.MathUtils
import geometry.Vector3
import geometry.div
import geometry.minus
import geometry.plus
import geometry.times
import kotlin.math.pow
import kotlin.math.tan

class BezierCurve(val points: List<Vector3>) : ParametricCurve() {

    private val derivatives: List<List<Vector3>>

    /**
     * Order matters: the endpoints and the derivative table must exist before sample() calls
     * pointAt, arcLength and curvature. Because curvature reads derivatives[1] and evaluate stops
     * at order 3, construction needs three or four control points.
     */
    init {
        startPoint = points[0]
        endPoint = points[points.size-1]
        derivatives = buildDerivativeTable(points)
        sample()
    }

    companion object {
        /**
         * Holds up to 10,000 curves, keyed by computeHash of the control points; a hit is used
         * only when its points match, since different points can share a hash.
         */
        val CACHE = LRUMapCache<Int, BezierCurve>(10_000)

        /**
         * A hit is reused only when its point list is equal. Otherwise a new curve replaces
         * whatever entry sits under that hash.
         */
        fun getOrCreate(points: List<Vector3>): BezierCurve {
            val s = computeHash(points)
            return CACHE.get(s)?.takeIf { it.points == points } ?: BezierCurve(points).also {
                CACHE.put(s, it)
            }
        }

        fun fromThroughPoint(curveStart: Vector3, wp: Vector3, curveEnd: Vector3) : BezierCurve {
            val points = Array(4) { curveStart }
            points[0] = curveStart
            val vecA = wp - curveStart
            val vecB = curveEnd - wp
            val normStartDir = vecA.normalized()
            val normEndDir = vecB.normalized()
            val midPlaneA = MathUtils.planeNormalCross(curveStart, wp, curveEnd, normStartDir)
            val midPlaneB = MathUtils.planeNormalCross(curveStart, wp, curveEnd, normEndDir)
            val controlPt = MathUtils.linePlaneIntersection(curveStart, midPlaneA, curveEnd, midPlaneB)
            val controlPtMag = controlPt.distance(curveStart)
            // The handle length is (4/3)·d·tan(θ/4), where d is the distance from curveStart to
            // controlPt. For example, d = 10 and θ = π/2 give 13.33·tan(π/8) ≈ 5.52.
            val controlPtDist = (4.0 / 3.0) * controlPtMag * tan(MathUtils.angleBetween(curveStart, controlPt, curveEnd) / 4.0)

            points[1] = curveStart + normStartDir * controlPtDist
            points[2] = curveEnd - normEndDir * controlPtDist
            points[3] = curveEnd

            return BezierCurve.fromPoints(*points)
        }


        /**
         * Each row is the previous row's forward differences scaled by the current order, down to
         * a single point. For 1-D points 0, 1, 3, 6 the rows are 3, 6, 9, then 6, 6, then 0.
         */
        fun buildDerivativeTable(points: List<Vector3>): List<List<Vector3>> {
            val derivatives = mutableListOf<List<Vector3>>()
            var currentPoints = points
            var order = points.size - 1
            while (order > 0) {
                val deriv = mutableListOf<Vector3>()
                for (i in 0 until order) {
                    val delta = currentPoints[i+1] - currentPoints[i]
                    deriv.add(delta * order.toDouble())
                }
                derivatives.add(deriv)
                currentPoints = deriv
                order--
            }
            return derivatives
        }

        val SIMPLE_NAME = BezierCurve::class.simpleName

        /**
         * Uses the Bernstein form directly, for example weights 0.125, 0.375, 0.375, 0.125 for a
         * cubic at t = 0.5. Orders above 3 throw UnsupportedOperationException.
         */
        fun evaluate(points: List<Vector3>, t: Double): Vector3 {
            val order = points.size - 1
            if (t == 0.0) return points[0]
            if (t == 1.0) return points[order]
            val oneMinusT = 1 - t

            return when (order) {
                0 -> points[0]
                1 -> points[0] * oneMinusT + points[1] * t
                2 -> {
                    val oneMinusTSq = oneMinusT * oneMinusT
                    val tSq = t * t
                    points[0] * oneMinusTSq + points[1] * (2 * oneMinusT * t) + points[2] * tSq
                }
                3 -> {
                    val oneMinusTSq = oneMinusT * oneMinusT
                    val oneMinusTCubed = oneMinusTSq * oneMinusT
                    val tSq = t * t
                    val tCubed = t * tSq
                    points[0] * oneMinusTCubed +
                            points[1] * (oneMinusTSq * t * 3.0) +
                            points[2] * (oneMinusT * tSq * 3.0) +
                            points[3] * tCubed
                }
                else -> throw UnsupportedOperationException("Curve order unsupported")
            }
        }

        /**
         * Folds element hashes as h·31 + hash from 17, so point order matters and Int overflow
         * wraps silently. The same value serves as cache key and hashCode, consistent with equals.
         */
        private fun computeHash(list: List<Vector3>): Int {
            var h = 17
            for (v in list) {
                h = h * 31 + v.hashCode()
            }
            return h
        }

        /**
         * Handles are a third of the chord length long. A HelixCurve neighbour lends its tangent
         * at the joining end (t = 1 for p0, t = 0 for p3), a Vector3 neighbour yields a direction
         * via Vector3.moveTowards, null gives moveTowards toward the other endpoint, and any other
         * type throws IllegalArgumentException.
         */
        fun fromEndpoints(p0: Any?, start: Vector3, end: Vector3, p3: Any?): BezierCurve {
            val dist = start.distance(end)
            val oneThird = dist / 3.0

            val controlStart: Vector3 = if (p0 != null) {
                val dir = when (p0) {
                    is HelixCurve -> p0.firstDerivative(1.0).normalized()
                    is Vector3 -> {
                        val midpoint = Vector3.moveTowards(start, end, p0.distance(start))
                        (midpoint - p0).normalized()
                    }
                    else -> throw IllegalArgumentException("Invalid type for p0")
                }
                start + dir * oneThird
            } else {
                Vector3.moveTowards(start, end, oneThird)
            }

            val controlEnd: Vector3 = if (p3 != null) {
                val dir = when (p3) {
                    is HelixCurve -> p3.firstDerivative(0.0).normalized()
                    is Vector3 -> {
                        val midpoint = Vector3.moveTowards(end, p3, dist)
                        (midpoint - start).normalized()
                    }
                    else -> throw IllegalArgumentException("Invalid type for p3")
                }
                end - dir * oneThird
            } else {
                Vector3.moveTowards(end, start, oneThird)
            }

            return fromPoints(start, controlStart, controlEnd, end)
        }




        fun fromPoints(vararg points: Vector3): BezierCurve {
            return getOrCreate(points.toList())
        }


        /**
         * There are 24 abscissae on [−1, 1], in ± pairs, matched by index with GAUSS_WEIGHTS. The
         * weights sum to about 2, so a constant speed s over [a, b] yields (b − a)·s.
         */
        val GAUSS_NODES = doubleArrayOf(
            -0.06405689286260563,
            0.06405689286260563,
            -0.1911188674736163,
            0.1911188674736163,
            -0.3150426796961634,
            0.3150426796961634,
            -0.4337935076260451,
            0.4337935076260451,
            -0.5454214713888396,
            0.5454214713888396,
            -0.6480936519369755,
            0.6480936519369755,
            -0.7401241915785544,
            0.7401241915785544,
            -0.820001985973903,
            0.820001985973903,
            -0.8864155270044011,
            0.8864155270044011,
            -0.9382745520027328,
            0.9382745520027328,
            -0.9747285559713095,
            0.9747285559713095,
            -0.9951872199970213,
            0.9951872199970213
        )

        val GAUSS_WEIGHTS = doubleArrayOf(
            0.12793819534675216,
            0.12793819534675216,
            0.1258374563468283,
            0.1258374563468283,
            0.12167047292780339,
            0.12167047292780339,
            0.1155056680537256,
            0.1155056680537256,
            0.10744427011596563,
            0.10744427011596563,
            0.09761865210411388,
            0.09761865210411388,
            0.08619016153195327,
            0.08619016153195327,
            0.0733464814110803,
            0.0733464814110803,
            0.05929858491543678,
            0.05929858491543678,
            0.04427743881741981,
            0.04427743881741981,
            0.028531388628933663,
            0.028531388628933663,
            0.0123412297999872,
            0.0123412297999872
        )
    }

    /**
     * Solves the quadratic Bézier formula for its middle control point, taking startPoint and
     * endPoint as the outer points and aCurvePt as the point at t, so t must lie strictly inside
     * (0, 1). Example: start 0, end 4, t = 0.5, point 2 gives (2 − 0 − 1)/0.5 = 2.
     */
    fun blendPoint(aCurvePt: Vector3, t: Double): Vector3 {
        return (aCurvePt - startPoint * (1.0 - t).pow(2) - endPoint * t.pow(2)) / (2.0 * (1.0 - t) * t)
    }

    override fun equals(other: Any?): Boolean {
        return other is BezierCurve && this.points == other.points
    }

    override fun hashCode(): Int {
        return computeHash(points)
    }

    override fun pointAt(t: Double) = evaluate(points, t)

    override fun firstDerivative(t: Double) = evaluate(derivatives[0], t)

    override fun secondDerivative(t: Double) = evaluate(derivatives[1], t)

    /**
     * Only the exact range [0, 1] reads or writes cachedLength, where −1 means not yet computed.
     * Partial ranges are integrated every time.
     */
    override fun arcLength(start: Double, end: Double): Double {
        val isWholeRange = start == 0.0 && end == 1.0
        val cached = cachedLength
        if (cached != -1.0 && isWholeRange) {
            return cached
        }

        val halfRange = (end - start) * 0.5
        val midT = (start + end) * 0.5

        var sum = 0.0
        for (i in GAUSS_NODES.indices) {
            // Maps node x to t = midT + halfRange·x. For [0, 0.5], halfRange and midT are both
            // 0.25, so x = 0.064 lands at t ≈ 0.266.
            val t = halfRange * GAUSS_NODES[i] + midT
            val derivative = firstDerivative(t)
            val speed = derivative.length
            sum += GAUSS_WEIGHTS[i] * speed
        }

        val result = halfRange * sum

        if (isWholeRange) {
            cachedLength = result
        }

        return result
    }
}
