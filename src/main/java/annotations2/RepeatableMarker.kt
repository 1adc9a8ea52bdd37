/*
 * Declares a member-less marker annotation, repeatable on classes and properties and kept only in
 * source.
 */
package annotations2

@Repeatable
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.SOURCE)
annotation class RepeatableMarker
