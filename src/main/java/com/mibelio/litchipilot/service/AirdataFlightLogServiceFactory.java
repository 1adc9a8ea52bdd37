/*
 * Builds AirdataFlightLogService objects for Dagger from two providers, one for an OkHttp client
 * and one for a PreferenceRepository. Each get() call asks both providers for a value and passes
 * them to the service constructor.
 */
package com.mibelio.litchipilot.service;

import com.mibelio.litchipilot.data.PreferenceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.ScopeMetadata;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import okhttp3.OkHttpClient;

/**
 * The Singleton scope recorded here is not applied by this class itself, because get() constructs
 * a new service on every call.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class AirdataFlightLogServiceFactory implements Factory<AirdataFlightLogService> {
  public final Provider<OkHttpClient> okHttpClientProvider;

  public final Provider<PreferenceRepository> repositoryProvider;

  public AirdataFlightLogServiceFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<PreferenceRepository> repositoryProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AirdataFlightLogService get() {
    return newInstance(okHttpClientProvider.get(), repositoryProvider.get());
  }

  public static AirdataFlightLogServiceFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<PreferenceRepository> repositoryProvider) {
    return new AirdataFlightLogServiceFactory(okHttpClientProvider, repositoryProvider);
  }

  /**
   * Static path that takes already-resolved dependencies. get() uses it, and it can also be called
   * directly without any providers.
   */
  public static AirdataFlightLogService newInstance(OkHttpClient okHttpClient,
      PreferenceRepository repository) {
    return new AirdataFlightLogService(okHttpClient, repository);
  }
}
