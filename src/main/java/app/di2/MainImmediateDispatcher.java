package app.di2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

/**
 * Qualifier for the immediate main thread dispatcher.
 */
@Retention(RetentionPolicy.CLASS)
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@javax.inject.Qualifier
public @interface MainImmediateDispatcher {
}
