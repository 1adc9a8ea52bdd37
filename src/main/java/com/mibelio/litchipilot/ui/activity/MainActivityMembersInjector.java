/*
 * Populates three MainActivity fields, soundManager, speechService and droneSDKRepository, from
 * Dagger providers. injectMembers takes one value from each provider and passes it to a matching
 * static setter that assigns the field directly. The same setters can therefore also be called
 * with objects built by hand.
 */
package com.mibelio.litchipilot.ui.activity;

import dagger.MembersInjector;

import com.mibelio.litchipilot.data.DroneConnectionRepository;
import com.mibelio.litchipilot.util.SoundPlayer;

import speech.SpeechService;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  public final Provider<SoundPlayer> soundManagerProvider;

  public final Provider<SpeechService> speechServiceProvider;

  public final Provider<DroneConnectionRepository> droneSDKRepositoryProvider;

  public MainActivityMembersInjector(Provider<SoundPlayer> soundManagerProvider,
      Provider<SpeechService> speechServiceProvider,
      Provider<DroneConnectionRepository> droneSDKRepositoryProvider) {
    this.soundManagerProvider = soundManagerProvider;
    this.speechServiceProvider = speechServiceProvider;
    this.droneSDKRepositoryProvider = droneSDKRepositoryProvider;
  }

  /**
   * Static factory that returns the injector typed as MembersInjector, for callers that hold only
   * the three providers.
   */
  public static MembersInjector<MainActivity> create(
      Provider<SoundPlayer> soundManagerProvider, Provider<SpeechService> speechServiceProvider,
      Provider<DroneConnectionRepository> droneSDKRepositoryProvider) {
    return new MainActivityMembersInjector(soundManagerProvider, speechServiceProvider, droneSDKRepositoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Fields are set in a fixed order: sound, speech, then drone connection. Each provider's get()
    // runs just before its assignment, so an exception from one provider leaves the later fields
    // unset.
    injectSoundManager(instance, soundManagerProvider.get());
    injectSpeechService(instance, speechServiceProvider.get());
    injectDroneSDKRepository(instance, droneSDKRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.mibelio.litchipilot.ui.activity.MainActivity.soundManager")
  public static void injectSoundManager(MainActivity instance, SoundPlayer soundManager) {
    instance.soundManager = soundManager;
  }

  @InjectedFieldSignature("com.mibelio.litchipilot.ui.activity.MainActivity.speechService")
  public static void injectSpeechService(MainActivity instance, SpeechService speechService) {
    instance.speechService = speechService;
  }

  /**
   * The annotation string must match the target field's fully qualified name, and the assignment
   * below needs that field visible from this package.
   */
  @InjectedFieldSignature("com.mibelio.litchipilot.ui.activity.MainActivity.droneSDKRepository")
  public static void injectDroneSDKRepository(MainActivity instance,
      DroneConnectionRepository droneSDKRepository) {
    instance.droneSDKRepository = droneSDKRepository;
  }
}
