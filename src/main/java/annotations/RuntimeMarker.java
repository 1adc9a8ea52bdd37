/*
 * Documented marker annotation kept at runtime and itself tagged with AnnotationTypeMarker; it
 * sets no target restriction of its own.
 */
package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@AnnotationTypeMarker()
public @interface RuntimeMarker {
}
