package com.mibelio.litchipilot.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

/**
 * Supplies AppBuildRepository, whose only dependency is the CoroutineScope value. Every get() builds a fresh
 * repository, and the Singleton scope is recorded here but not enforced.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.mibelio.litchipilot.di.ApplicationScope")
@DaggerGenerated
public final class AppBuildRepositoryFactory implements Factory<AppBuildRepository> {
  public final Provider<CoroutineScope> dispatcherProvider;

  public AppBuildRepositoryFactory(Provider<CoroutineScope> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public AppBuildRepository get() {
    return newInstance(dispatcherProvider.get());
  }

  public static AppBuildRepositoryFactory create(Provider<CoroutineScope> dispatcherProvider) {
    return new AppBuildRepositoryFactory(dispatcherProvider);
  }

  public static AppBuildRepository newInstance(CoroutineScope dispatcher) {
    return new AppBuildRepository(dispatcher);
  }
}
