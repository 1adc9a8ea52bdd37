/*
 * Turns two providers, one for AirlinkSignalQualityDataSource and one for CoroutineScope, into an
 * AirlinkSignalQualityRepository. create() wraps the providers in a factory, get() pulls one value
 * from each and hands both to newInstance(), and newInstance() is the only place that calls the
 * repository constructor.
 */
package com.mibelio.litchipilot.data;

import com.mibelio.litchipilot.dronesdk.data.AirlinkSignalQualityDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

/**
 * Supplies AirlinkSignalQualityRepository from one data source and an CoroutineScope value. Nothing is cached
 * here, and each get() returns a new repository, so Singleton reuse depends on the caller.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.mibelio.litchipilot.di.ApplicationScope")
@DaggerGenerated
public final class AirlinkSignalQualityRepositoryFactory implements Factory<AirlinkSignalQualityRepository> {
  /**
   * Asked once per get(), before the scope provider.
   */
  public final Provider<AirlinkSignalQualityDataSource> signalQualitySourceProvider;

  public final Provider<CoroutineScope> dispatcherProvider;

  public AirlinkSignalQualityRepositoryFactory(
      Provider<AirlinkSignalQualityDataSource> signalQualitySourceProvider,
      Provider<CoroutineScope> dispatcherProvider) {
    this.signalQualitySourceProvider = signalQualitySourceProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public AirlinkSignalQualityRepository get() {
    // Java evaluates arguments left to right, so if the data source provider throws, the scope
    // provider is not called and no repository is made.
    return newInstance(signalQualitySourceProvider.get(), dispatcherProvider.get());
  }

  public static AirlinkSignalQualityRepositoryFactory create(
      Provider<AirlinkSignalQualityDataSource> signalQualitySourceProvider,
      Provider<CoroutineScope> dispatcherProvider) {
    // Static entry point equal to the constructor, taking the providers in the same order.
    return new AirlinkSignalQualityRepositoryFactory(signalQualitySourceProvider, dispatcherProvider);
  }

  public static AirlinkSignalQualityRepository newInstance(
      AirlinkSignalQualityDataSource signalQualitySource, CoroutineScope dispatcher) {
    return new AirlinkSignalQualityRepository(signalQualitySource, dispatcher);
  }
}
