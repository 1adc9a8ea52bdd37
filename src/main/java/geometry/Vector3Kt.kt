/*
 * Component-wise operators on Vector3; each returns a new vector and leaves both operands
 * unmodified.
 */
package geometry

inline operator fun Vector3.plus(right: Vector3): Vector3 = Vector3(x + right.x, y + right.y, z + right.z)
inline operator fun Vector3.minus(right: Vector3): Vector3 = Vector3(x - right.x, y - right.y, z - right.z)

inline operator fun Vector3.times(d: Double): Vector3 = Vector3(x * d, y * d, z * d)
inline operator fun Vector3.div(d: Double): Vector3 = Vector3(x / d, y / d, z / d)
