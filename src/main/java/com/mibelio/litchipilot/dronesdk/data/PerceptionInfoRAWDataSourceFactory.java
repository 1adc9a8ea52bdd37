/*
 * Hands out PerceptionInfoRAWDataSource objects through the Dagger Factory contract, and the
 * factory carries no state of its own.
 */
package com.mibelio.litchipilot.dronesdk.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class PerceptionInfoRAWDataSourceFactory implements Factory<PerceptionInfoRAWDataSource> {
    public static PerceptionInfoRAWDataSourceFactory getInstance() {
        return PerceptionInfoRAWDataSourceFactory.Holder.instance;
    }

    public static PerceptionInfoRAWDataSource newInstance() {
        return new PerceptionInfoRAWDataSource();
    }

    /**
     * Goes through newInstance, so each call produces a distinct PerceptionInfoRAWDataSource and
     * nothing is cached between calls.
     */
    @Override
    public PerceptionInfoRAWDataSource get() {
        return newInstance();
    }

    /**
     * Holds the one shared factory, created lazily.
     */
    public static final class Holder {
        public static final PerceptionInfoRAWDataSourceFactory instance = new PerceptionInfoRAWDataSourceFactory();
    }
}
