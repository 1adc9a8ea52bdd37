/*
 * Provides DroneIsConnectedDataSource instances for Dagger. getInstance returns one shared
 * factory, whose get calls the no-argument constructor through newInstance.
 */
package com.mibelio.litchipilot.dronesdk.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class DroneIsConnectedDataSourceFactory implements Factory<DroneIsConnectedDataSource> {
    public static DroneIsConnectedDataSourceFactory getInstance() {
        return DroneIsConnectedDataSourceFactory.Holder.instance;
    }

    public static DroneIsConnectedDataSource newInstance() {
        return new DroneIsConnectedDataSource();
    }

    @Override
    public DroneIsConnectedDataSource get() {
        return newInstance();
    }

    /**
     * The JVM initializes this nested class on first access, so the shared factory is created
     * lazily and exactly once.
     */
    public static final class Holder {
        public static final DroneIsConnectedDataSourceFactory instance = new DroneIsConnectedDataSourceFactory();
    }
}
