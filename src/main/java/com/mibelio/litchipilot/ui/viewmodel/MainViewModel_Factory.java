/*
 * Builds MainViewModel instances for Dagger. The component creates the factory through create(),
 * passing one Provider per dependency. Each get() then resolves all twenty-three providers and
 * passes their results to newInstance, which calls the MainViewModel constructor positionally. The
 * factory holds no state beyond those providers, and because its scope metadata is empty, every
 * get() returns a new view model. Several field and parameter names do not describe their types,
 * so read a provider's type rather than its name to learn what it supplies.
 */
package com.mibelio.litchipilot.ui.viewmodel;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.work.WorkManager;

import com.mibelio.litchipilot.data.AirlinkSignalQualityRepository;
import com.mibelio.litchipilot.data.AppBuildRepository;
import com.mibelio.litchipilot.data.BatteryChargePercentRepository;
import com.mibelio.litchipilot.data.CameraRepository;
import com.mibelio.litchipilot.data.CompassRepository;
import com.mibelio.litchipilot.data.DeviceAltitudeRepository;
import com.mibelio.litchipilot.data.DroneRepository;
import com.mibelio.litchipilot.data.FlightLogsRepository;
import com.mibelio.litchipilot.data.FlightStateRepository;
import com.mibelio.litchipilot.data.FlightsRepository;
import com.mibelio.litchipilot.data.GimbalRepository;
import com.mibelio.litchipilot.data.LocationRepository;
import com.mibelio.litchipilot.data.PreferenceRepository;
import com.mibelio.litchipilot.data.RemoteControllerRepository;
import com.mibelio.litchipilot.data.TermsAndConditionsRepository;
import com.mibelio.litchipilot.flightcontroller.LitchiFlightControllerProvider;
import com.mibelio.litchipilot.util.LitchiLicenseChecker;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;
import speech.SpeechService;

/**
 * The qualifier metadata records the ApplicationContext and ApplicationScope qualifiers present on
 * this class's injected dependencies. The empty scope metadata means the class is unscoped, so
 * Dagger does not cache what get() returns.
 */
@DaggerGenerated
@QualifierMetadata({
    "dagger.hilt.android.qualifiers.ApplicationContext",
    "com.mibelio.litchipilot.di.ApplicationScope"
})
@ScopeMetadata
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  // Supplies the DroneRepository, the first constructor argument; every provider field is public
  // and final and is set once in the constructor.
  public final Provider<DroneRepository> droneRepositoryProvider;

  // Supplies the FlightStateRepository, which is passed as the second argument.
  public final Provider<FlightStateRepository> settingsProvider;

  // Supplies the AirlinkSignalQualityRepository, which is passed as the third argument.
  public final Provider<AirlinkSignalQualityRepository> stateProvider;

  // Supplies the BatteryChargePercentRepository, which is passed as the fourth argument.
  public final Provider<BatteryChargePercentRepository> gimbalProvider;

  // Supplies the LocationRepository, which is passed as the fifth argument.
  public final Provider<LocationRepository> deviceProvider;

  public final Provider<DeviceAltitudeRepository> altitudeRepositoryProvider;

  // Supplies the PreferenceRepository, which is passed as the seventh argument.
  public final Provider<PreferenceRepository> missionProvider;

  public final Provider<WorkManager> workManagerProvider;

  // A Provider of a LitchiFlightControllerProvider; calling get() on it yields the controller
  // provider object itself, which is passed ninth.
  public final Provider<LitchiFlightControllerProvider> flightControllerProviderProvider;

  public final Provider<FlightsRepository> flightsRepositoryProvider;

  public final Provider<CameraRepository> cameraRepositoryProvider;

  // Supplies the RemoteControllerRepository, which is passed as the twelfth argument.
  public final Provider<RemoteControllerRepository> mapRepositoryProvider;

  // Supplies the GimbalRepository, which is passed as the thirteenth argument.
  public final Provider<GimbalRepository> appRepositoryProvider;

  // Supplies the CompassRepository, which is passed as the fourteenth argument.
  public final Provider<CompassRepository> telemetryProvider;

  // Supplies the SpeechService, which is passed as the fifteenth argument.
  public final Provider<SpeechService> preferenceProvider;

  public final Provider<LitchiLicenseChecker> licenseCheckerProvider;

  public final Provider<AppBuildRepository> appBuildRepositoryProvider;

  public final Provider<TermsAndConditionsRepository> termsRepositoryProvider;

  public final Provider<ConnectivityManager> connectivityManagerProvider;

  public final Provider<FlightLogsRepository> flightLogsRepositoryProvider;

  public final Provider<OkHttpClient> okHttpClientProvider;

  public final Provider<Context> contextProvider;

  // Supplies the CoroutineScope, the twenty-third and last argument.
  public final Provider<CoroutineScope> coroutineScopeProvider;

  // Stores the providers without calling any of them, so no dependency is built until get(). No
  // null check is made here, so a null provider fails only when get() dereferences it.
  public MainViewModel_Factory(Provider<DroneRepository> droneRepositoryProvider,
      Provider<FlightStateRepository> settingsProvider,
      Provider<AirlinkSignalQualityRepository> stateProvider,
      Provider<BatteryChargePercentRepository> gimbalProvider,
      Provider<LocationRepository> deviceProvider,
      Provider<DeviceAltitudeRepository> altitudeRepositoryProvider,
      Provider<PreferenceRepository> missionProvider, Provider<WorkManager> workManagerProvider,
      Provider<LitchiFlightControllerProvider> flightControllerProviderProvider,
      Provider<FlightsRepository> flightsRepositoryProvider,
      Provider<CameraRepository> cameraRepositoryProvider,
      Provider<RemoteControllerRepository> mapRepositoryProvider,
      Provider<GimbalRepository> appRepositoryProvider,
      Provider<CompassRepository> telemetryProvider, Provider<SpeechService> preferenceProvider,
      Provider<LitchiLicenseChecker> licenseCheckerProvider,
      Provider<AppBuildRepository> appBuildRepositoryProvider,
      Provider<TermsAndConditionsRepository> termsRepositoryProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<FlightLogsRepository> flightLogsRepositoryProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Context> contextProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.droneRepositoryProvider = droneRepositoryProvider;
    this.settingsProvider = settingsProvider;
    this.stateProvider = stateProvider;
    this.gimbalProvider = gimbalProvider;
    this.deviceProvider = deviceProvider;
    this.altitudeRepositoryProvider = altitudeRepositoryProvider;
    this.missionProvider = missionProvider;
    this.workManagerProvider = workManagerProvider;
    this.flightControllerProviderProvider = flightControllerProviderProvider;
    this.flightsRepositoryProvider = flightsRepositoryProvider;
    this.cameraRepositoryProvider = cameraRepositoryProvider;
    this.mapRepositoryProvider = mapRepositoryProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.telemetryProvider = telemetryProvider;
    this.preferenceProvider = preferenceProvider;
    this.licenseCheckerProvider = licenseCheckerProvider;
    this.appBuildRepositoryProvider = appBuildRepositoryProvider;
    this.termsRepositoryProvider = termsRepositoryProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.flightLogsRepositoryProvider = flightLogsRepositoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.contextProvider = contextProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public MainViewModel get() {
    // Java evaluates these arguments left to right, so the providers are asked in constructor
    // order. If one throws, the later ones are never called and no view model is created. Each
    // call asks every provider again and builds a new MainViewModel.
    return newInstance(droneRepositoryProvider.get(), settingsProvider.get(), stateProvider.get(), gimbalProvider.get(), deviceProvider.get(), altitudeRepositoryProvider.get(), missionProvider.get(), workManagerProvider.get(), flightControllerProviderProvider.get(), flightsRepositoryProvider.get(), cameraRepositoryProvider.get(), mapRepositoryProvider.get(), appRepositoryProvider.get(), telemetryProvider.get(), preferenceProvider.get(), licenseCheckerProvider.get(), appBuildRepositoryProvider.get(), termsRepositoryProvider.get(), connectivityManagerProvider.get(), flightLogsRepositoryProvider.get(), okHttpClientProvider.get(), contextProvider.get(), coroutineScopeProvider.get());
  }

  // The static entry the component uses to build the factory; unlike the key-set factories, it
  // returns a new factory on every call, holding the providers it is given.
  public static MainViewModel_Factory create(Provider<DroneRepository> droneRepositoryProvider,
      Provider<FlightStateRepository> settingsProvider,
      Provider<AirlinkSignalQualityRepository> stateProvider,
      Provider<BatteryChargePercentRepository> gimbalProvider,
      Provider<LocationRepository> deviceProvider,
      Provider<DeviceAltitudeRepository> altitudeRepositoryProvider,
      Provider<PreferenceRepository> missionProvider, Provider<WorkManager> workManagerProvider,
      Provider<LitchiFlightControllerProvider> flightControllerProviderProvider,
      Provider<FlightsRepository> flightsRepositoryProvider,
      Provider<CameraRepository> cameraRepositoryProvider,
      Provider<RemoteControllerRepository> mapRepositoryProvider,
      Provider<GimbalRepository> appRepositoryProvider,
      Provider<CompassRepository> telemetryProvider, Provider<SpeechService> preferenceProvider,
      Provider<LitchiLicenseChecker> licenseCheckerProvider,
      Provider<AppBuildRepository> appBuildRepositoryProvider,
      Provider<TermsAndConditionsRepository> termsRepositoryProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<FlightLogsRepository> flightLogsRepositoryProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Context> contextProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new MainViewModel_Factory(droneRepositoryProvider, settingsProvider, stateProvider, gimbalProvider, deviceProvider, altitudeRepositoryProvider, missionProvider, workManagerProvider, flightControllerProviderProvider, flightsRepositoryProvider, cameraRepositoryProvider, mapRepositoryProvider, appRepositoryProvider, telemetryProvider, preferenceProvider, licenseCheckerProvider, appBuildRepositoryProvider, termsRepositoryProvider, connectivityManagerProvider, flightLogsRepositoryProvider, okHttpClientProvider, contextProvider, coroutineScopeProvider);
  }

  // Builds a view model from dependencies already in hand, without going through the providers;
  // get() also routes through here, so both paths construct the view model the same way.
  public static MainViewModel newInstance(DroneRepository droneRepository,
      FlightStateRepository settings, AirlinkSignalQualityRepository state,
      BatteryChargePercentRepository gimbal, LocationRepository device,
      DeviceAltitudeRepository altitudeRepository, PreferenceRepository mission,
      WorkManager workManager, LitchiFlightControllerProvider flightControllerProvider,
      FlightsRepository flightsRepository, CameraRepository cameraRepository,
      RemoteControllerRepository mapRepository, GimbalRepository appRepository,
      CompassRepository telemetry, SpeechService preference,
      LitchiLicenseChecker licenseChecker, AppBuildRepository appBuildRepository,
      TermsAndConditionsRepository termsRepository, ConnectivityManager connectivityManager,
      FlightLogsRepository flightLogsRepository, OkHttpClient okHttpClient, Context context,
      CoroutineScope coroutineScope) {
    // The arguments are passed by position, so their order here must follow the parameter order of
    // MainViewModel's constructor.
    return new MainViewModel(droneRepository, settings, state, gimbal, device, altitudeRepository, mission, workManager, flightControllerProvider, flightsRepository, cameraRepository, mapRepository, appRepository, telemetry, preference, licenseChecker, appBuildRepository, termsRepository, connectivityManager, flightLogsRepository, okHttpClient, context, coroutineScope);
  }
}
