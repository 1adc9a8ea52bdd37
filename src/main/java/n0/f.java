/*
 * Contract that maps an annotation instance and a value to a When result.
 */
package n0;

import java.lang.annotation.Annotation;

import javax.annotation.meta.When;

import l0.g_2;

public interface f<A extends Annotation> {
    @g_2
    When a(@g_2 A annotation, Object value);
}
