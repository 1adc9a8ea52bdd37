package com.mibelio.litchipilot.util

import android.content.res.Resources
import android.location.Location
import android.util.TypedValue
import com.mibelio.litchipilot.data.defs.LensModel
import com.mibelio.litchipilot.data.defs.Location2
import geometry.Triangle3D
import geometry.Vector2
import geometry.Vector3
import geometry.minus
import geometry.plus
import geometry.times
import java.math.BigInteger
import java.security.MessageDigest
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Size
import org.opencv.core.times

object MathUtils {
    const val NAME = "MathUtils"
    const val FEET_PER_METER = 3.28084

    /** Get a normalized angle in degrees (0-360). */
    fun normalizeDegrees360(angle: Double) = wrapRange(angle, 0.0, 360.0)

    /** Generic min/max wrap. Normalizes value to be between min and max, inclusive-exclusive. */
    fun wrapRange(value: Double, min: Double, max: Double): Double {
        val range = max - min
        // Counts whole ranges below value and subtracts them, giving a result in [min, max). For
        // example, wrapRange(370, 0, 360) = 10 and wrapRange(-190, -180, 180) = 170. When max
        // equals min the range is 0 and the result is NaN.
        return value - min - floor(value.minus(min).div(range)) * range + min
    }

    /**
     * Project a model space point onto screen space
     */
    fun projectPoint(
        pOriginal: Vector3,
        intrinsicMatrixCalibrated: Mat,
        rotationMatrixEpoch: Mat,
        translationEpoch: Vector3,
    ): Vector2 {
        // The translation is added before rotating, so translationEpoch is in the point's frame,
        // not the camera frame.
        val p = Vector3(
            pOriginal.xComponent + translationEpoch.xComponent,
            pOriginal.yComponent + translationEpoch.yComponent,
            pOriginal.zComponent + translationEpoch.zComponent)

        // implementation of p.apply{ R × p }
        val rotX = rotationMatrixEpoch.get(0,0)[0] * p.xComponent + rotationMatrixEpoch.get(0,1)[0] * p.yComponent + rotationMatrixEpoch.get(0,2)[0] * p.zComponent
        val rotY = rotationMatrixEpoch.get(1,0)[0] * p.xComponent + rotationMatrixEpoch.get(1,1)[0] * p.yComponent + rotationMatrixEpoch.get(1,2)[0] * p.zComponent
        val rotZ = rotationMatrixEpoch.get(2,0)[0] * p.xComponent + rotationMatrixEpoch.get(2,1)[0] * p.yComponent + rotationMatrixEpoch.get(2,2)[0] * p.zComponent

        // A point with rotated z of exactly 0 skips the perspective divide and keeps its unscaled
        // x and y.
        val zInverse = if (rotZ != 0.0) 1.0/ rotZ else 1.0
        val pCamX = zInverse * rotX
        val pCamY = zInverse * rotY

        // Only the focal lengths and the principal point are read; the skew cell (0,1) is ignored.
        val c = intrinsicMatrixCalibrated
        val cX = c.get(0, 0)[0]
        val cY = c.get(1, 1)[0]
        val xC = c.get(0, 2)[0]
        val yC = c.get(1, 2)[0]

        var pImgX = pCamX * cX + xC
        var pImgY = pCamY * cY + yC
        return Vector2(pImgX, pImgY)
    }

    /**
     * @return nearest point on the given segment to the given point
     */
    fun nearestPointOnSegment(point: Vector3, segmentStart: Vector3, segmentEnd: Vector3): Vector3 {
        val closestV = segmentEnd - segmentStart
        // u is the projection parameter: 0 at segmentStart, 1 at segmentEnd.
        val u = closestV.dot(point - segmentStart) / closestV.dot(closestV)
        return segmentStart + closestV * u.coerceIn(0.0, 1.0)
    }

    fun sqrtOrZero(v: Double): Double {
        return sqrt(v).let {
            // A negative input, or NaN, gives NaN from sqrt and is mapped to 0.
            if (java.lang.Double.isNaN(it)) 0.0 else it
        }
    }

    /**
     * @return length of the hypotenuse
     */
    fun hypot(a: Double, b: Double): Double {
        return sqrt(a * a + b * b)
    }

    /**
     * Maps a negative angle to its positive equivalent (360 + angle); other angles are returned unchanged
     */
    fun toPositiveAngle(angle: Double): Double {
        // 180 + (180 - |angle|) equals 360 + angle, so -90 becomes 270. Inputs below -360 still
        // come out negative.
        if (angle < 0) {
            val offMod = 180.0
            val modAngle = offMod + (offMod - abs(angle))
            return modAngle
        } else return angle
    }

    /**
     * @return true if a and b differ by less than delta
     */
    fun isNear(a: Double, b: Double, delta: Double = 0.00001) = abs(a - b) < delta

    /** Returns the angle at b between the vectors to a and c, in radians */
    fun angleBetween(a: Vector3, b: Vector3, c: Vector3): Double {
        val v1 = a - b
        val v2 = c - b
        // cos(x^y) = x•y/(|x|•|y|)
        val cosb = v1.dot(v2) / (v1.length * v2.length)
        // Rounding can push the cosine slightly past ±1, where acos returns NaN. If a or c equals
        // b, the zero length still gives NaN.
        return acos(cosb.coerceIn(-1.0, 1.0))
    }

    /**
     * The normal follows the right-hand rule for the order v1, v2, v3 and is not normalized. Its
     * length is twice the triangle's area.
     */
    fun faceNormal(face: Triangle3D): Vector3 {
        // u x v
        val u = Vector3(face.v2.xComponent - face.v1.xComponent, face.v2.yComponent - face.v1.yComponent, face.v2.zComponent - face.v1.zComponent)
        val v = Vector3(face.v3.xComponent - face.v1.xComponent, face.v3.yComponent - face.v1.yComponent, face.v3.zComponent - face.v1.zComponent)
        // (u.y*v.z - v.y*u.z) i + (u.z*v.x - v.z*u.x) j + (u.x*v.y - v.x*u.y) k
        return Vector3(u.yComponent * v.zComponent - v.yComponent * u.zComponent, u.zComponent * v.xComponent - v.zComponent * u.xComponent, u.xComponent * v.yComponent - v.xComponent * u.yComponent)
    }

    /** Builds a 3x3 camera intrinsic matrix from the focal length and the principal point */
    fun intrinsicMatrix(f: Float, c: Size): Mat {
        val f = f.toDouble()
        val data =
            doubleArrayOf(f, 0.0, c.width, 0.0, f, c.height, 0.0, 0.0, 1.0)
        val cameraMatrix = Mat(3, 3, CvType.CV_64F)
        // Fills all nine cells row by row from (0,0). Both axes get the same focal length, and
        // c.width and c.height hold the principal point x and y.
        cameraMatrix.put(0, 0, *data.copyOf(data.size))
        return cameraMatrix
    }

    /** Determines if the given latitude is non-zero and between +/- 90 degrees latitude */
    fun isValidLatitude(latitude: Double) = abs(latitude).let { 0.0000001 < it && it <= 90.0 }

    /** Determines if the given longitude is non-zero and between +/- 180 degrees longitude */
    fun isValidLongitude(longitude: Double) = abs(longitude).let { 0.0000001 < it && it <= 180.0 }

    /** @return bearing between two points in degrees */
    fun bearing(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        // Initial great-circle bearing, in (-180, 180]. For example, bearing(0, 0, 0, 1) = 90.
        // Pass the result to normalizeDegrees360 for 0 to 360.
        val φ1 = Math.toRadians(lat1)
        val φ2 = Math.toRadians(lat2)
        val Δλ = Math.toRadians(lng2 - lng1)
        return Math.toDegrees(atan2(
                sin(Δλ) * cos(φ2),
                cos(φ1) * sin(φ2) - sin(φ1) * cos(φ2) * cos(Δλ)
        ))
    }

    /**
     * Construct a rotation matrix for the camera angles, each turning about its own axis
     *
     * R = Rz(θz) × Rx(θx) × Ry(θy)
     */
    fun rotationMatrix(
        θx: Double,
        θy: Double,
        θz: Double,
    ): Mat {
        val θx = Math.toRadians(θx)
        val θy = Math.toRadians(θy)
        val θz = Math.toRadians(θz)

        /**
         * Rotation about the y axis
         *
         * |cos θy   0   sin θy|
         * |   0     1      0  |
         * |-sin θy  0   cos θy|
         */
        val yYaw = Mat.zeros(3, 3, CvType.CV_64F).apply {
            put(0, 0, cos(θy))
            put(0, 2, sin(θy))
            put(1, 1, 1.0)
            put(2, 0, -sin(θy))
            put(2, 2, cos(θy))
        }

        /**
         * Rotation about the x axis
         *
         * |1   0      0   |
         * |0   cos θx −sin θx|
         * |0   sin θx  cos θx|
         */
        val xPitch = Mat.zeros(3, 3, CvType.CV_64F).apply {
            put(0, 0, 1.0)
            put(1, 1, cos(θx))
            put(1, 2, -sin(θx))
            put(2, 1, sin(θx))
            put(2, 2, cos(θx))
        }

        /**
         * Rotation about the z axis
         *
         * |cos θz −sin θz  0|
         * |sin θz  cos θz  0|
         * |  0       0     1|
         */
        val zRoll = Mat.zeros(3, 3, CvType.CV_64F).apply {
            put(0, 0, cos(θz))
            put(0, 1, -sin(θz))
            put(1, 0, sin(θz))
            put(1, 1, cos(θz))
            put(2, 2, 1.0)
        }
        // Matrix products do not commute: R·p applies yYaw first, then xPitch, then zRoll.
        // Swapping the operands changes every projection.
        return zRoll * xPitch * yYaw
    }

    /** @return distance between two points in meters */
    fun distanceMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Float {
        val r = FloatArray(1)
        // distanceBetween writes the distance into r[0], so r needs at least one element.
        Location.distanceBetween(lat1, lon1, lat2, lon2, r)
        return r[0]
    }

    /** Computes pixel value for density independent pixels */
    fun dpToPx(resources: Resources, dp: Float): Int {
        // toInt truncates, so 1.9 px becomes 1.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                resources.displayMetrics
        ).toInt()
    }

    fun feetToMeters(feet: Double): Double = feet / FEET_PER_METER

    /** @return p1 + (t * d1) */
    fun linePlaneIntersection(p1: Vector3, d1: Vector3, p2: Vector3, d2: Vector3): Vector3 {
        // If the lines meet, u × d2 = t (d1 × d2). Dividing on the largest component of the cross
        // product avoids dividing by a near-zero value.
        val v1n2 = d1.cross(d2)
        val dominantAxis = when {
            abs(v1n2.xComponent) >= abs(v1n2.yComponent) && abs(v1n2.xComponent) >= abs(v1n2.zComponent) -> "x"
            abs(v1n2.yComponent) >= abs(v1n2.xComponent) && abs(v1n2.yComponent) >= abs(v1n2.zComponent) -> "y"
            else -> "z"
        }
        // Parallel or zero-length directions have no single t, so p1 is returned.
        if (v1n2.length == 0.0) {
            return p1
        }
        val u = p2 - p1
        val t = when (dominantAxis) {
            "x" -> (u.yComponent * d2.zComponent - u.zComponent * d2.yComponent) / v1n2.xComponent
            "y" -> (u.zComponent * d2.xComponent - u.xComponent * d2.zComponent) / v1n2.yComponent
            "z" -> (u.xComponent * d2.yComponent - u.yComponent * d2.xComponent) / v1n2.zComponent
            else -> 0.0
        }
        return p1 + d1 * t
    }

    /**
     * Signed shortest turn from h1 to h2, for inputs in [0, 360). For example, (30, 10) gives -20
     * and (350, 10) gives 20. A half-turn always gives +180.
     */
    fun angularDifference(h1: Double, h2: Double): Double {
        var result: Double
        if (h1 >= h2) {
            result = h1 - h2
            val inverse = 360.0 - result
            (result < inverse) && return -result
            return inverse
        }
        result = h2 - h1
        val inverse = 360.0 - result
        (inverse < result) && return -inverse
        return result
    }

    fun normalizedAngularDifference(h1: Double, h2: Double): Double {
        // Maps negative headings to 180 to 360 first, so angularDifference gets inputs in [0,
        // 360).
        val h1p = toPositiveAngle(h1)
        val h2p = toPositiveAngle(h2)
        return angularDifference(h1p, h2p)
    }

    fun metersToFeet(meters: Double): Double = meters * FEET_PER_METER

    fun feetPerMeter() = FEET_PER_METER

    fun planeNormalCross(p1: Vector3, p2: Vector3, p3: Vector3, directionVector: Vector3) =
        (p2 - p1).cross(p3 - p1).cross(directionVector).normalized()

    /**
     * Result is in [-180, 180). For example, from 350 to 10 gives -340, which wraps to 20.
     */
    fun shortestAngleDelta(from: Double, to: Double) =
        normalizeDegrees360(to).minus(normalizeDegrees360(from)).wrapSignedDegrees()

    fun Double.wrapSignedDegrees(): Double {
        return wrapRange(this, -180.0, 180.0)
    }

    fun isFacingCamera(face: Triangle3D, cameraPosition: Vector3): Boolean {
        val n1 = faceNormal(face)
        // vector from the camera to the first vertex of the face
        val p1 = Vector3(
            face.v1.xComponent - cameraPosition.xComponent,
            face.v1.yComponent - cameraPosition.yComponent,
            face.v1.zComponent - cameraPosition.zComponent)
        // A negative dot product means the normal points back toward the camera. Edge-on faces
        // (dot = 0) count as not facing, and the result depends on the vertex winding.
        return n1.xComponent*p1.xComponent + n1.yComponent*p1.yComponent + n1.zComponent*p1.zComponent < 0
    }

    fun isValidLocation(l: Location?): Boolean {
        // A null location becomes (0, 0), which isValidLatitude rejects, so null gives false.
        val latitude = l?.latitude ?: 0.0
        val longitude = l?.longitude ?: 0.0
        return isValidLatitude(latitude) && isValidLongitude(longitude)
    }

    fun isValidLocation(l2: Location2?): Boolean {
        val latitude = l2?.latitude ?: 0.0
        val longitude = l2?.longitude ?: 0.0
        return isValidLatitude(latitude) && isValidLongitude(longitude)
    }

    /**
     * Compute the normalized image offset of a point given in model (3D) space
     *
     * @param cameraLensModel Camera information in its original form.
     * @param cameraPos Camera position
     * @param pointPos Model space point to be converted to video space
     */
    fun computeImageOffset(
        cameraLensModel: LensModel,
        cameraPos: Vector3,
        pointPos: Vector3,
        yawDegrees: Double = 0.0,
        pitchDegrees: Double = 0.0,
        rollDegrees: Double = 0.0,
    ): Vector2 {

        val fovDiagonal = cameraLensModel.fovDiagonal.toDouble()
        val sensorWidthPx = cameraLensModel.sensorWidthPx.toDouble()
        val sensorHeightPx = cameraLensModel.sensorHeightPx.toDouble()

        val hypot = sqrt(sensorWidthPx.pow(2.0) + sensorHeightPx.pow(2.0))
        // Pinhole focal length in pixels: half the sensor diagonal over tan(fov/2). For example,
        // 4000×3000 px at 84° gives 2500 / 0.9004 ≈ 2776.
        val fpx = hypot/2/ tan(Math.toRadians(fovDiagonal) /2)

        // The principal point is placed at the sensor centre.
        val intrinsicMatrix = intrinsicMatrix(fpx.toFloat(),
        Size(sensorWidthPx / 2.0, sensorHeightPx / 2.0))

        // Axes are reordered from (x, y, z) to (y, z, x) before projecting; cameraPos below uses
        // the same order.
        val pointInModelSpace = Vector3(pointPos.yComponent, pointPos.zComponent, pointPos.xComponent)

        // In model space x points east (the pitch axis), y up (the yaw axis) and z north (the roll
        // axis); a yaw to the east turns the points the other way, towards the camera's forward z.
        val rotationMat = MathUtils.rotationMatrix(pitchDegrees, -yawDegrees, rollDegrees)

        // Negated because projectPoint adds the translation, which makes the sum point minus
        // camera.
        val cameraPosInModelSpace = Vector3(-cameraPos.yComponent, -cameraPos.zComponent, -cameraPos.xComponent)
        val cameraCoord = MathUtils.projectPoint(pointInModelSpace,
            intrinsicMatrix,
            rotationMat,
            cameraPosInModelSpace)

        // normalize the image position by the sensor size
        var offset = Vector2(
            cameraCoord.xComponent / sensorWidthPx,
            cameraCoord.yComponent / sensorHeightPx)

        // [0, 0, 1] × R: the third row of the rotation matrix
        val zRow = Mat.zeros(1, 3, CvType.CV_64F).apply {
            put(0, 2, 1.0)
        }
        // The row vector [0, 0, 1] times R gives the third row of R, the camera's forward axis in
        // model space.
        val rotatedZ = zRow * rotationMat
        val zVector = Vector3(rotatedZ.get(0, 0)[0],
                rotatedZ.get(0, 1)[0],
                rotatedZ.get(0, 2)[0])

        // dots the "pointInModelSpace + cameraPosInModelSpace" with the rotated z axis
        val modelSpacePoint = pointInModelSpace + cameraPosInModelSpace
        val modelDotMat = modelSpacePoint.dot(zVector)

        // A negative dot means the point lies behind the camera. In that case x is mirrored and y
        // is pinned to 1.0. Otherwise y is flipped against the projected row direction.
        if (modelDotMat < 0.0) {
            offset = Vector2(1.0 - offset.xComponent, 1.0)
        } else {
            offset = Vector2(offset.xComponent, 1.0 - offset.yComponent)
        }
        return offset
    }

    /**
     * @return MD5 digest of the input as a 32 character hex string
     */
    fun md5Hex(input: String): String {
        val md = MessageDigest.getInstance("MD5")
        val messageDigest = md.digest(input.toByteArray())
        // Signum 1 keeps the digest positive. toString drops leading zeros, and padStart restores
        // all 32 digits.
        val no = BigInteger(1, messageDigest)
        return no.toString(16).padStart(32, '0')
    }

}
