/*
 * Sets the OkHttpClient field of a LegalDocDialogFragment. injectMembers takes one value from the
 * provider and passes it to the static setter, which assigns the field directly.
 */
package com.mibelio.litchipilot.ui.fragment;

import dagger.MembersInjector;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.DaggerGenerated;

import okhttp3.OkHttpClient;

@DaggerGenerated
@QualifierMetadata
public final class LegalDocDialogFragmentMembersInjector implements MembersInjector<LegalDocDialogFragment> {
  public final Provider<OkHttpClient> httpClientProvider;

  public LegalDocDialogFragmentMembersInjector(Provider<OkHttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  /**
   * Wraps the constructor; the provider is stored as given.
   */
  public static MembersInjector<LegalDocDialogFragment> create(
      Provider<OkHttpClient> httpClientProvider) {
    return new LegalDocDialogFragmentMembersInjector(httpClientProvider);
  }

  @Override
  public void injectMembers(LegalDocDialogFragment instance) {
    // The provider is called afresh on each injection; whether the same client comes back depends
    // on its binding.
    injectHttpClient(instance, httpClientProvider.get());
  }

  @InjectedFieldSignature("com.mibelio.litchipilot.ui.fragment.LegalDocDialogFragment.httpClient")
  public static void injectHttpClient(LegalDocDialogFragment instance, OkHttpClient httpClient) {
    instance.httpClient = httpClient;
  }
}
