/*
 * Supplies DroneHealthInfoDataSource objects through the Dagger Factory interface. One shared
 * factory is reached via getInstance and its holder class.
 */
package com.mibelio.litchipilot.dronesdk.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class DroneHealthInfoDataSourceFactory implements Factory<DroneHealthInfoDataSource> {
    public static DroneHealthInfoDataSourceFactory getInstance() {
        return DroneHealthInfoDataSourceFactory.Holder.instance;
    }

    public static DroneHealthInfoDataSource newInstance() {
        return new DroneHealthInfoDataSource();
    }

    /**
     * Builds a new DroneHealthInfoDataSource on every call through newInstance. This method does
     * not apply the Singleton scope named in the metadata.
     */
    @Override
    public DroneHealthInfoDataSource get() {
        return newInstance();
    }

    public static final class Holder {
        public static final DroneHealthInfoDataSourceFactory instance = new DroneHealthInfoDataSourceFactory();
    }
}
