package com.parse.coroutines;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Coroutine interface for core Parse query operations
 *
 * @param <T> Type of item that the query operation may return
 */
public interface ParseQueryOperation<T> {

    /**
     * Returns a list containing all results of the {@code ParseQuery}.
     *
     * @param continuation Coroutines continuation callback
     */
    @Nullable
    Object find(@NotNull Continuation<? super List<? extends T>> continuation);

    /**
     * Retrieves a {@code ParseObject} by id
     *
     * @param continuation Coroutines continuation callback
     */
    @Nullable
    Object get(@NotNull final String objectId, @NotNull Continuation<? super T> continuation);

    /**
     * Retrieves the first {@code ParseObject} that matches the query
     *
     * @param continuation Coroutines continuation callback
     */
    @Nullable
    Object first(@NotNull Continuation<? super T> continuation);

    /**
     * Retrieves a count of {@code ParseObject}s that match the query
     * @param continuation Coroutines continuation callback
     */
    @Nullable
    Object count(@NotNull Continuation<? super Integer> continuation);
}
