/*
 * Provides MainCameraZoomRatiosRangeDataSource instances for Dagger. Callers obtain the one shared
 * factory from getInstance and ask it for data sources through get.
 */
package com.mibelio.litchipilot.dronesdk.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class MainCameraZoomRatiosRangeDataSourceFactory implements Factory<MainCameraZoomRatiosRangeDataSource> {
    public static MainCameraZoomRatiosRangeDataSourceFactory getInstance() {
        return MainCameraZoomRatiosRangeDataSourceFactory.Holder.instance;
    }

    public static MainCameraZoomRatiosRangeDataSource newInstance() {
        return new MainCameraZoomRatiosRangeDataSource();
    }

    @Override
    public MainCameraZoomRatiosRangeDataSource get() {
        return newInstance();
    }

    /**
     * The JVM initializes this class on first access to Holder.instance. That makes the shared
     * factory lazy and creates it once without explicit locking.
     */
    public static final class Holder {
        public static final MainCameraZoomRatiosRangeDataSourceFactory instance = new MainCameraZoomRatiosRangeDataSourceFactory();
    }
}
