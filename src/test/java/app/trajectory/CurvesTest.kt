/*
 * Checks the trajectory curves and the Vector3 operations they use against values worked out by
 * hand. Bézier tests compare points, end tangents and length with the cubic Bernstein formula and
 * a fine polyline, then check the corner curve built through a middle point, a straight curve and
 * the curve cache. Helix tests cover orbit, spiral and focus legs: how far they turn, how they
 * climb and widen, and their closed-form lengths. Every vector comparison goes through assertNear,
 * which checks each axis separately.
 */
package app.trajectory

import com.mibelio.litchipilot.flightcontroller.components.LFCPointOfInterestMode
import geometry.Vector3
import geometry.minus
import geometry.plus
import geometry.times
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

class CurvesTest {

    /**
     * Each axis gets its own absolute tolerance, 1e-9 unless given, and the message names the
     * actual vector, so a failure shows which coordinate drifted.
     */
    private fun assertNear(expected: Vector3, actual: Vector3, tol: Double = 1e-9) {
        assertEquals("x of $actual", expected.x, actual.x, tol)
        assertEquals("y of $actual", expected.y, actual.y, tol)
        assertEquals("z of $actual", expected.z, actual.z, tol)
    }

    @Test
    fun cubicBezierFollowsBernsteinRuleAndMeasuresItsLength() {
        val p0 = Vector3(0.0, 0.0, 10.0)
        val p1 = Vector3(10.0, 0.0, 10.0)
        val p2 = Vector3(20.0, 10.0, 20.0)
        val p3 = Vector3(20.0, 20.0, 20.0)
        val curve = BezierCurve.fromPoints(p0, p1, p2, p3)

        assertNear(p0, curve.pointAt(0.0))
        assertNear(p3, curve.pointAt(1.0))
        // At t = 0.5 the Bernstein weights are 1/8, 3/8, 3/8 and 1/8, so the midpoint is (p0 +
        // 3·p1 + 3·p2 + p3)·0.125.
        assertNear((p0 + p1 * 3.0 + p2 * 3.0 + p3) * 0.125, curve.pointAt(0.5))
        val t = 0.25
        val expected = p0 * ((1 - t) * (1 - t) * (1 - t)) + p1 * (3 * (1 - t) * (1 - t) * t) +
            p2 * (3 * (1 - t) * t * t) + p3 * (t * t * t)
        assertNear(expected, curve.pointAt(t))
        // tangent at the ends: 3·(p1 − p0) and 3·(p3 − p2)
        assertNear((p1 - p0) * 3.0, curve.firstDerivative(0.0))
        assertNear((p3 - p2) * 3.0, curve.firstDerivative(1.0))

        // the Gauss–Legendre length agrees with a fine polyline along the curve
        var polyline = 0.0
        // A sum of 20000 chords, each a little shorter than its arc, approaches the true length
        // from below, close enough for a 1e-4 tolerance.
        for (i in 1..20000) polyline += curve.pointAt((i - 1) / 20000.0).distance(curve.pointAt(i / 20000.0))
        assertEquals(polyline, curve.arcLength(), 1e-4)
        // The point found for half the length is only checked to 0.05 m, the slack the test allows
        // for approxPos = true.
        val half = curve.findPointAtArcLength(curve.arcLength() / 2.0, approxPos = true)
        assertEquals(curve.arcLength() / 2.0, curve.arcLength(0.0, half.t), 0.05)
    }

    @Test
    fun straightBezierHasNoCurvatureAndNoSpeedLimit() {
        // Evenly spaced control points on the x axis trace a straight segment of length 3, so
        // curvature is 0 and speedLimit gives Double.MAX_VALUE.
        val curve = BezierCurve.fromPoints(Vector3(), Vector3(1.0, 0.0, 0.0), Vector3(2.0, 0.0, 0.0), Vector3(3.0, 0.0, 0.0))
        assertEquals(3.0, curve.arcLength(), 1e-9)
        assertEquals(0.0, curve.curvature(0.3), 0.0)
        assertEquals(Double.MAX_VALUE, curve.speedLimit(2.0), 0.0)
    }

    @Test
    fun cornerCurveLeavesAndEntersAlongTheLegs() {
        val start = Vector3(0.0, 0.0, 5.0)
        val corner = Vector3(10.0, 0.0, 5.0)
        val end = Vector3(10.0, 10.0, 5.0)
        // The legs run along +x into the corner and along +y out of it, and the tangent assertions
        // below check that the curve leaves and arrives along them.
        val curve = BezierCurve.fromThroughPoint(start, corner, end)

        assertNear(start, curve.pointAt(0.0))
        assertNear(end, curve.pointAt(1.0))
        val startDir = curve.firstDerivative(0.0).normalized()
        val endDir = curve.firstDerivative(1.0).normalized()
        assertNear(Vector3(1.0, 0.0, 0.0), startDir)
        assertNear(Vector3(0.0, 1.0, 0.0), endDir)
        // a quarter circle of radius 10 is about 15.71 long; the cubic is within a few per mille
        assertEquals(PI * 5.0, curve.arcLength(), 0.05)
        // lateral acceleration 2 m/s² on a radius of about 10 m allows about √20 m/s
        assertEquals(Math.sqrt(20.0), curve.speedLimit(2.0), 0.5)
    }

    @Test
    fun bezierCacheGivesNoOtherCurveOnAHashCollision() {
        // z hashes differ by +1 on the first point and by −31 on the second, so the list hashes match
        val a = listOf(Vector3(0.0, 0.0, 1.0), Vector3(0.0, 0.0, Double.fromBits(0x4000000000000040)), Vector3(5.0, 5.0, 5.0))
        val b = listOf(Vector3(0.0, 0.0, Math.nextUp(1.0)), Vector3(0.0, 0.0, Double.fromBits(0x4000000000000021)), Vector3(5.0, 5.0, 5.0))
        // This assertion proves the two keys really collide, so the lines below test the collision
        // and cannot pass by accident.
        assertEquals(a.hashCode(), b.hashCode())
        val first = BezierCurve.getOrCreate(a)
        // Asking again with an equal list must return the same cached instance.
        assertSame(first, BezierCurve.getOrCreate(a))
        // The collision with a's cached entry must still give a curve built from b's own points.
        assertEquals(b, BezierCurve.getOrCreate(b).points)
    }

    @Test
    fun orbitHelixTurnsAroundTheCenterAndClimbs() {
        val center = Vector3(100.0, 50.0, 0.0)
        val start = Vector3(120.0, 50.0, 10.0)
        val end = Vector3(120.0, 50.0, 30.0)
        // signed radius 1: one full counter-clockwise turn
        val helix = HelixCurve.getOrCreate(LFCPointOfInterestMode.Orbit, 1.0, center, start, end)

        // The start is 20 m east in x of the centre. A quarter turn counter-clockwise brings it to
        // (100, 70), and z climbs linearly from 10 to 30, giving 15 at t = 0.25.
        assertNear(Vector3(100.0, 70.0, 15.0), helix.pointAt(0.25))
        assertNear(Vector3(80.0, 50.0, 20.0), helix.pointAt(0.5))
        // Unrolled, the helix is a right triangle with legs 2π·20 (one turn) and 20 (the climb),
        // so the closed form is their hypotenuse. The numeric integrate() is checked against it to
        // 1e-3.
        assertEquals(hypot(20.0, 2 * PI * 20.0), helix.arcLength(), 1e-9)
        assertEquals(helix.integrate(), helix.arcLength(), 1e-3)

        // With signed radius −0.5, t = 0.5 reaches angle −π/2, so the whole leg makes half a turn
        // clockwise: the sign sets the direction and the size sets the share of a turn.
        val clockwise = HelixCurve.getOrCreate(LFCPointOfInterestMode.Orbit, -0.5, center, start, end)
        assertNear(Vector3(100.0, 30.0, 20.0), clockwise.pointAt(0.5))
        // Different parameters must give a different curve from the cache.
        assertNotEquals(helix, clockwise)
        // signed radius 0: no turn, only the climb
        assertEquals(20.0, HelixCurve.getOrCreate(LFCPointOfInterestMode.Orbit, 0.0, center, start, end).arcLength(), 1e-9)
    }

    @Test
    fun spiralHelixWidensLinearly() {
        val center = Vector3()
        val start = Vector3(10.0, 0.0, 0.0)
        val end = Vector3(20.0, 0.0, 0.0)
        // The radius grows from 10 at the start to 20 at the end with no climb. At t = 0.3 it is
        // 10 + 0.3·10 = 13, at 0.3 of a full turn.
        val spiral = HelixCurve.getOrCreate(LFCPointOfInterestMode.Spiral, 1.0, center, start, end)

        val angle = 2 * PI * 0.3
        assertNear(Vector3(cos(angle) * 13.0, sin(angle) * 13.0, 0.0), spiral.pointAt(0.3))
        // The spiral has no closed form to compare with here, so the fine numeric integral is the
        // reference.
        assertEquals(spiral.integrate(steps = 20000), spiral.arcLength(), 1e-3)
        // start and end as far from the center: one turn at radius 10
        val circle = HelixCurve.getOrCreate(LFCPointOfInterestMode.Spiral, 1.0, center, start, Vector3(-10.0, 0.0, 5.0))
        // The radius stays at 10 while the leg climbs 5 in z over one turn.
        assertEquals(hypot(5.0, 2 * PI * 10.0), circle.arcLength(), 1e-9)
        // a focus leg keeps the start radius
        val focus = HelixCurve.getOrCreate(LFCPointOfInterestMode.Focus, 1.0, center, start, end)
        // In Focus mode the horizontal distance to the centre stays at 10 even though the end is
        // 20 away.
        assertEquals(10.0, focus.pointAt(0.3).distanceXY(center), 1e-9)
    }

    @Test
    fun vectorRulesTheCurvesRestOn() {
        val unit = Vector3(0.1, 9 * 0.1, 0.3).normalized()
        assertTrue("the dot rounds past 1", unit.dot(unit) > 1.0)
        // Since the dot product of this unit vector with itself rounds above 1, isAligned must
        // still report it as aligned.
        assertTrue(unit.isAligned(unit))
        assertFalse(Vector3(1.0, 0.0, 0.0).isAligned(Vector3(0.0, 1.0, 0.0)))

        // Moving 5 along the direction (0.6, 0.8) of a 10-long span stops at (3, 4).
        assertNear(Vector3(3.0, 4.0, 0.0), Vector3.moveTowards(Vector3(), Vector3(6.0, 8.0, 0.0), 5.0))
        assertNear(Vector3(0.0, 0.0, 1.0), Vector3(1.0, 0.0, 0.0).cross(Vector3(0.0, 1.0, 0.0)))
        val zero = Vector3()
        // The zero vector has no direction, so normalized() returns that same instance.
        assertSame(zero, zero.normalized())

        val v = Vector3(6.0, 8.0, 0.0)
        // clampTo changes the vector in place and returns true when it shortened it: length 10
        // becomes 5, giving (3, 4).
        assertTrue(v.clampTo(5.0))
        assertNear(Vector3(3.0, 4.0, 0.0), v)
        // A quarter turn counter-clockwise about z sends (3, 4) to (−4, 3).
        v.rotateZ(PI / 2)
        assertNear(Vector3(-4.0, 3.0, 0.0), v)
        // A bearing of 90 degrees adds the 2 m to y and leaves x and z unchanged.
        assertNear(Vector3(1.0, 2.0, 12.0), Vector3(1.0, 0.0, 12.0).moveHorizontal(2.0, 90.0))
    }
}
