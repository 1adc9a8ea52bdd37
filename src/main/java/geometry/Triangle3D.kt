/*
 * Holds three 3D vertices; as a plain class, equality compares instances, not vertices.
 */
package geometry

class Triangle3D(
    val v1: Vector3,
    val v2: Vector3,
    val v3: Vector3,
)
