/*
 * Marker meta-annotation, documented and applicable only to other annotation types.
 */
package n0;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.ANNOTATION_TYPE})
public @interface e {
}
