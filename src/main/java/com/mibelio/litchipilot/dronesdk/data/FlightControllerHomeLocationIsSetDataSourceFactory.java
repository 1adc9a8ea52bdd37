/*
 * Hands out FlightControllerHomeLocationIsSetDataSource objects through the Dagger Factory
 * contract. The static newInstance lets callers build one without going through the factory
 * object.
 */
package com.mibelio.litchipilot.dronesdk.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class FlightControllerHomeLocationIsSetDataSourceFactory implements Factory<FlightControllerHomeLocationIsSetDataSource> {
    public static FlightControllerHomeLocationIsSetDataSourceFactory getInstance() {
        return FlightControllerHomeLocationIsSetDataSourceFactory.Holder.instance;
    }

    public static FlightControllerHomeLocationIsSetDataSource newInstance() {
        return new FlightControllerHomeLocationIsSetDataSource();
    }

    /**
     * Each call returns a distinct object, because this method keeps no cached instance between
     * calls.
     */
    @Override
    public FlightControllerHomeLocationIsSetDataSource get() {
        return newInstance();
    }

    /**
     * Defers creating the shared factory until getInstance first reads it.
     */
    public static final class Holder {
        public static final FlightControllerHomeLocationIsSetDataSourceFactory instance = new FlightControllerHomeLocationIsSetDataSourceFactory();
    }
}
