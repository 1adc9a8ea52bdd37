/*
 * Creates MainCameraHybridZoomFocalLengthDataSource objects for Dagger. getInstance returns one
 * stateless factory, and newInstance is the only place where the data source is constructed, with
 * get using it too.
 */
package com.mibelio.litchipilot.dronesdk.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class MainCameraHybridZoomFocalLengthDataSourceFactory implements Factory<MainCameraHybridZoomFocalLengthDataSource> {
    public static MainCameraHybridZoomFocalLengthDataSourceFactory getInstance() {
        return MainCameraHybridZoomFocalLengthDataSourceFactory.Holder.instance;
    }

    public static MainCameraHybridZoomFocalLengthDataSource newInstance() {
        return new MainCameraHybridZoomFocalLengthDataSource();
    }

    /**
     * Returns a fresh object on each call, and the factory keeps no reference to earlier results.
     */
    @Override
    public MainCameraHybridZoomFocalLengthDataSource get() {
        return newInstance();
    }

    public static final class Holder {
        public static final MainCameraHybridZoomFocalLengthDataSourceFactory instance = new MainCameraHybridZoomFocalLengthDataSourceFactory();
    }
}
