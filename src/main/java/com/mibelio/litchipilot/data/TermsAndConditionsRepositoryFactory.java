package com.mibelio.litchipilot.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.O_2;

import okhttp3.OkHttpClient;

/**
 * Supplies TermsAndConditionsRepository with an OkHttpClient and an O_2 value. No instance is kept
 * here despite the Singleton metadata, and each get() builds a new repository.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.mibelio.litchipilot.di.ApplicationScope")
@DaggerGenerated
public final class TermsAndConditionsRepositoryFactory implements Factory<TermsAndConditionsRepository> {
  public final Provider<OkHttpClient> okHttpClientProvider;

  public final Provider<O_2> dispatcherProvider;

  public TermsAndConditionsRepositoryFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<O_2> dispatcherProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public TermsAndConditionsRepository get() {
    // The client provider is asked first. If it throws, the O_2 provider is never asked.
    return newInstance(okHttpClientProvider.get(), dispatcherProvider.get());
  }

  public static TermsAndConditionsRepositoryFactory create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<O_2> dispatcherProvider) {
    return new TermsAndConditionsRepositoryFactory(okHttpClientProvider, dispatcherProvider);
  }

  public static TermsAndConditionsRepository newInstance(OkHttpClient okHttpClient,
      O_2 dispatcher) {
    return new TermsAndConditionsRepository(okHttpClient, dispatcher);
  }
}
