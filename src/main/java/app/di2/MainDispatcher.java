package app.di2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

/**
 * Qualifier used when @Provides methods return main thread specific dispatcher
 */
@Retention(RetentionPolicy.RUNTIME)
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
@javax.inject.Qualifier
public @interface MainDispatcher {
}
