/*
 * Component-wise operators on Vector2; each returns a new vector and leaves both operands
 * unmodified, and division by zero follows double rules.
 */
package geometry

inline operator fun Vector2.plus(right: Vector2): Vector2 = Vector2(x + right.x, y + right.y)
inline operator fun Vector2.minus(right: Vector2): Vector2 = Vector2(x - right.x, y - right.y)

inline operator fun Vector2.times(d: Double): Vector2 = Vector2(x * d, y * d)
inline operator fun Vector2.div(d: Double): Vector2 = Vector2(x / d, y / d)
