package com.mibelio.litchipilot.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.O_2;

/**
 * Supplies AppBuildRepository, whose only dependency is the O_2 value. Every get() builds a fresh
 * repository, and the Singleton scope is recorded here but not enforced.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.mibelio.litchipilot.di.ApplicationScope")
@DaggerGenerated
public final class AppBuildRepositoryFactory implements Factory<AppBuildRepository> {
  public final Provider<O_2> dispatcherProvider;

  public AppBuildRepositoryFactory(Provider<O_2> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public AppBuildRepository get() {
    return newInstance(dispatcherProvider.get());
  }

  public static AppBuildRepositoryFactory create(Provider<O_2> dispatcherProvider) {
    return new AppBuildRepositoryFactory(dispatcherProvider);
  }

  public static AppBuildRepository newInstance(O_2 dispatcher) {
    return new AppBuildRepository(dispatcher);
  }
}
