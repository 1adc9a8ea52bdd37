/*
 * Creates MainBatteryChargePercentDataSource objects for Dagger. The factory itself holds no
 * state, so the one shared instance from getInstance serves all callers.
 */
package com.mibelio.litchipilot.dronesdk.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class MainBatteryChargePercentDataSourceFactory implements Factory<MainBatteryChargePercentDataSource> {
    /**
     * Reading Holder.instance runs the holder's class initialization on the first call. The JVM
     * guarantees that this runs once, even across threads.
     */
    public static MainBatteryChargePercentDataSourceFactory getInstance() {
        return MainBatteryChargePercentDataSourceFactory.Holder.instance;
    }

    public static MainBatteryChargePercentDataSource newInstance() {
        return new MainBatteryChargePercentDataSource();
    }

    @Override
    public MainBatteryChargePercentDataSource get() {
        return newInstance();
    }

    public static final class Holder {
        public static final MainBatteryChargePercentDataSourceFactory instance = new MainBatteryChargePercentDataSourceFactory();
    }
}
