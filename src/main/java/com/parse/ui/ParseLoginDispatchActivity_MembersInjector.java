package com.parse.ui;

import dagger.MembersInjector;

import com.mibelio.litchipilot.data.PreferenceRepository;
import com.mibelio.litchipilot.util.LitchiLicenseChecker;

import dagger.internal.Provider;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import org.jetbrains.annotations.Nullable;

/**
 * Each injectMembers call takes a fresh get() from each provider and hands it to a setter, license
 * checker first, then preference repository.
 */
@DaggerGenerated
@QualifierMetadata
public final class ParseLoginDispatchActivity_MembersInjector implements MembersInjector<ParseLoginDispatchActivity> {
  private final Provider<LitchiLicenseChecker> licenseCheckerProvider;

  private final Provider<PreferenceRepository> preferenceRepositoryProvider;

  public ParseLoginDispatchActivity_MembersInjector(
      Provider<LitchiLicenseChecker> licenseCheckerProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider) {
    this.licenseCheckerProvider = licenseCheckerProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
  }

  public static MembersInjector<ParseLoginDispatchActivity> create(
      Provider<LitchiLicenseChecker> licenseCheckerProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider) {
    return new ParseLoginDispatchActivity_MembersInjector(licenseCheckerProvider, preferenceRepositoryProvider);
  }

  @Override
  public void injectMembers(ParseLoginDispatchActivity instance) {
    // Setter order is fixed here, so a setter that depends on the other field sees it unset.
    injectSetLicenseChecker(instance, licenseCheckerProvider.get());
    injectSetPreferenceRepository(instance, preferenceRepositoryProvider.get());
  }

  /**
   * Static, so a caller holding a value can inject it directly. A null argument reaches the setter
   * as passed.
   */
  public static void injectSetLicenseChecker(ParseLoginDispatchActivity instance,
      @Nullable LitchiLicenseChecker licenseChecker) {
    instance.setLicenseChecker(licenseChecker);
  }

  public static void injectSetPreferenceRepository(ParseLoginDispatchActivity instance,
      @Nullable PreferenceRepository preferenceRepository) {
    instance.setPreferenceRepository(preferenceRepository);
  }
}
