/*
 * Supplies MainCameraOrientationDataSource objects through the Dagger Factory interface, using a
 * lazily created shared factory and a no-argument constructor.
 */
package com.mibelio.litchipilot.dronesdk.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class MainCameraOrientationDataSourceFactory implements Factory<MainCameraOrientationDataSource> {
    public static MainCameraOrientationDataSourceFactory getInstance() {
        return MainCameraOrientationDataSourceFactory.Holder.instance;
    }

    public static MainCameraOrientationDataSource newInstance() {
        return new MainCameraOrientationDataSource();
    }

    /**
     * Builds a new data source on each call. This method does not enforce the Singleton scope
     * recorded in the metadata.
     */
    @Override
    public MainCameraOrientationDataSource get() {
        return newInstance();
    }

    public static final class Holder {
        public static final MainCameraOrientationDataSourceFactory instance = new MainCameraOrientationDataSourceFactory();
    }
}
