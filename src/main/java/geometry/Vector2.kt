/*
 * A mutable 2D vector of doubles with length, dot product and heading; xComponent and yComponent
 * read and write x and y directly.
 */
package geometry

import com.mibelio.litchipilot.util.MathUtils
import kotlin.math.atan2

data class Vector2(
    var x: Double = 0.0,
    var y: Double = 0.0,
) {
    val length: Double
        get() = MathUtils.sqrtOrZero(x * x + y * y)

    var xComponent: Double
        get() = x
        set(value) { x = value }
    var yComponent: Double
        get() = y
        set(value) { y = value }

    /**
     * Angle from the positive x axis toward y, between -180 and 180 degrees; for example (0, 1)
     * gives 90.
     */
    fun angleDegrees(): Double = Math.toDegrees(atan2(y, x))

    fun dot(v: Vector2): Double = x * v.x + y * v.y

    override fun toString(): String {
        return "LitchiVec2(x=$x, y=$y)"
    }
}
