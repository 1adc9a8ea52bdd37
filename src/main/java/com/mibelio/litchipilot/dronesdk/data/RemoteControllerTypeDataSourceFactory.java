/*
 * Supplies RemoteControllerTypeDataSource objects for dependency injection through one shared
 * factory instance that holds no state.
 */
package com.mibelio.litchipilot.dronesdk.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class RemoteControllerTypeDataSourceFactory implements Factory<RemoteControllerTypeDataSource> {
    /**
     * Returns the same factory on every call. The holder class is initialized only when this is
     * first read.
     */
    public static RemoteControllerTypeDataSourceFactory getInstance() {
        return RemoteControllerTypeDataSourceFactory.Holder.instance;
    }

    public static RemoteControllerTypeDataSource newInstance() {
        return new RemoteControllerTypeDataSource();
    }

    /**
     * Builds a new data source on each call rather than reusing one.
     */
    @Override
    public RemoteControllerTypeDataSource get() {
        return newInstance();
    }

    public static final class Holder {
        public static final RemoteControllerTypeDataSourceFactory instance = new RemoteControllerTypeDataSourceFactory();
    }
}
