/*
 * Provides MainCameraFocusStateDataSource objects for dependency injection, with a single
 * stateless factory reached through getInstance.
 */
package com.mibelio.litchipilot.dronesdk.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class MainCameraFocusStateDataSourceFactory implements Factory<MainCameraFocusStateDataSource> {
    public static MainCameraFocusStateDataSourceFactory getInstance() {
        return MainCameraFocusStateDataSourceFactory.Holder.instance;
    }

    public static MainCameraFocusStateDataSource newInstance() {
        return new MainCameraFocusStateDataSource();
    }

    /**
     * Delegates to newInstance, so each call builds a new MainCameraFocusStateDataSource and keeps
     * nothing.
     */
    @Override
    public MainCameraFocusStateDataSource get() {
        return newInstance();
    }

    /**
     * Holds the shared factory, which is created when this class is first initialized.
     */
    public static final class Holder {
        public static final MainCameraFocusStateDataSourceFactory instance = new MainCameraFocusStateDataSourceFactory();
    }
}
