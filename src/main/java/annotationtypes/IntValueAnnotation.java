/*
 * Runtime-retained Dagger map key annotation for methods, fields and types, keyed by a single int.
 */
package annotationtypes;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** An annotation with an int parameter. */
@dagger.MapKey
@Documented
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface IntValueAnnotation {
  // With default unwrapping the int is the key, so two bindings sharing one value collide.
  int value();
}
