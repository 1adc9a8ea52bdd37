/*
 * Dagger map key annotation, retained at runtime and allowed on methods, fields and types, keyed
 * by one Class.
 */
package annotationtypes;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** An annotation with a class parameter. */
@dagger.MapKey
@Documented
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ClassTargetAnnotation {
  // Since unwrapValue defaults to true, Dagger uses this Class itself as the map key.
  Class<?> value();
}
