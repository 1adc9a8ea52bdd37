package com.parse.ui;

import dagger.MembersInjector;

import com.mibelio.litchipilot.data.TermsAndConditionsRepository;

import dagger.internal.Provider;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import org.jetbrains.annotations.Nullable;

/**
 * Each injectMembers call takes a fresh get() from the provider and hands it to
 * setTAndCsRepository.
 */
@DaggerGenerated
@QualifierMetadata
public final class ParseSignupFragment_MembersInjector implements MembersInjector<ParseSignupFragment> {
  private final Provider<TermsAndConditionsRepository> termsAndConditionsRepositoryProvider;

  public ParseSignupFragment_MembersInjector(
      Provider<TermsAndConditionsRepository> termsAndConditionsRepositoryProvider) {
    this.termsAndConditionsRepositoryProvider = termsAndConditionsRepositoryProvider;
  }

  public static MembersInjector<ParseSignupFragment> create(
      Provider<TermsAndConditionsRepository> termsAndConditionsRepositoryProvider) {
    return new ParseSignupFragment_MembersInjector(termsAndConditionsRepositoryProvider);
  }

  @Override
  public void injectMembers(ParseSignupFragment instance) {
    injectSetTAndCsRepository(instance, termsAndConditionsRepositoryProvider.get());
  }

  /**
   * Static, so a caller can inject a value it already holds. A null argument reaches the setter as
   * passed.
   */
  public static void injectSetTAndCsRepository(ParseSignupFragment instance,
      @Nullable TermsAndConditionsRepository tAndCsRepository) {
    instance.setTAndCsRepository(tAndCsRepository);
  }
}
