/*
 * Runtime-retained Dagger map key annotation for methods, fields and types, keyed by a single
 * long.
 */
package annotationtypes;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** An annotation with a long parameter. */
@dagger.MapKey
@Documented
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface LongValueAnnotation {
  // With default unwrapping this long becomes the key, for example 5L keys one entry.
  long value();
}
