package l0;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a method's result or a parameter as never null (the validator {@code n0.f} uses it).
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface g_2 {
}
