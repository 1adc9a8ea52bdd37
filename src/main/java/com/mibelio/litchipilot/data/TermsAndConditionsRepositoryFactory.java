package com.mibelio.litchipilot.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

/**
 * Supplies TermsAndConditionsRepository with an OkHttpClient and an CoroutineScope value. No instance is kept
 * here despite the Singleton metadata, and each get() builds a new repository.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.mibelio.litchipilot.di.ApplicationScope")
@DaggerGenerated
public final class TermsAndConditionsRepositoryFactory implements Factory<TermsAndConditionsRepository> {
  public final Provider<OkHttpClient> okHttpClientProvider;

  public final Provider<CoroutineScope> dispatcherProvider;

  public TermsAndConditionsRepositoryFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<CoroutineScope> dispatcherProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public TermsAndConditionsRepository get() {
    // The client provider is asked first. If it throws, the CoroutineScope provider is never asked.
    return newInstance(okHttpClientProvider.get(), dispatcherProvider.get());
  }

  public static TermsAndConditionsRepositoryFactory create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<CoroutineScope> dispatcherProvider) {
    return new TermsAndConditionsRepositoryFactory(okHttpClientProvider, dispatcherProvider);
  }

  public static TermsAndConditionsRepository newInstance(OkHttpClient okHttpClient,
      CoroutineScope dispatcher) {
    return new TermsAndConditionsRepository(okHttpClient, dispatcher);
  }
}
