/*
 * Injects a SpeechService into a DroneSettingsFragment. injectMembers asks the provider for a
 * value and passes it to the static setter, which assigns the fragment's speechService field
 * directly.
 */
package com.mibelio.litchipilot.ui.fragment;

import dagger.MembersInjector;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.DaggerGenerated;

import speech.SpeechService;

@DaggerGenerated
@QualifierMetadata
public final class DroneSettingsSpeechServiceInjector implements MembersInjector<DroneSettingsFragment> {
  public final Provider<SpeechService> speechServiceProvider;

  public DroneSettingsSpeechServiceInjector(Provider<SpeechService> speechServiceProvider) {
    this.speechServiceProvider = speechServiceProvider;
  }

  /**
   * A plain factory over the constructor; the provider is kept as given.
   */
  public static MembersInjector<DroneSettingsFragment> create(
      Provider<SpeechService> speechServiceProvider) {
    return new DroneSettingsSpeechServiceInjector(speechServiceProvider);
  }

  @Override
  public void injectMembers(DroneSettingsFragment instance) {
    // The provider is called on each injection, so repeated calls can set a different instance if
    // the binding does not cache one.
    injectSpeechService(instance, speechServiceProvider.get());
  }

  @InjectedFieldSignature("com.mibelio.litchipilot.ui.fragment.DroneSettingsFragment.speechService")
  public static void injectSpeechService(DroneSettingsFragment instance,
      SpeechService speechService) {
    instance.speechService = speechService;
  }
}
