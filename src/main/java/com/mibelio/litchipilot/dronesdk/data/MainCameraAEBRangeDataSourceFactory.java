/*
 * Supplies MainCameraAEBRangeDataSource objects through the Dagger Factory interface. Both get and
 * the static newInstance construct them with no arguments.
 */
package com.mibelio.litchipilot.dronesdk.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class MainCameraAEBRangeDataSourceFactory implements Factory<MainCameraAEBRangeDataSource> {
    public static MainCameraAEBRangeDataSourceFactory getInstance() {
        return MainCameraAEBRangeDataSourceFactory.Holder.instance;
    }

    public static MainCameraAEBRangeDataSource newInstance() {
        return new MainCameraAEBRangeDataSource();
    }

    /**
     * No instance is cached, so two calls yield two separate data sources even though the metadata
     * names the Singleton scope.
     */
    @Override
    public MainCameraAEBRangeDataSource get() {
        return newInstance();
    }

    public static final class Holder {
        public static final MainCameraAEBRangeDataSourceFactory instance = new MainCameraAEBRangeDataSourceFactory();
    }
}
