/*
 * Holds three 2D vertex vectors as a data class, so equality compares the vertices.
 */
package geometry

data class Triangle2D(
    val v1: Vector2,
    val v2: Vector2,
    val v3: Vector2,
)
