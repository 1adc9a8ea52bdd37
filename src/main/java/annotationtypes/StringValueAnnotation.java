/*
 * Runtime-retained Dagger map key annotation for methods, fields and types, keyed by a single
 * String.
 */
package annotationtypes;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** An annotation with a String parameter. */
@dagger.MapKey
@Documented
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface StringValueAnnotation {
  // Dagger unwraps this lone member by default, so the String itself keys the map entry.
  String value();
}
