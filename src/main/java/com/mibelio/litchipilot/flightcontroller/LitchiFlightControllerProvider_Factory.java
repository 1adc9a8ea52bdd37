/*
 * Builds LitchiFlightControllerProvider objects for Dagger from twelve dependencies: eleven
 * repositories and a CoroutineScope. The constructor and create only store the Provider handles,
 * and nothing is resolved until get runs. get asks each Provider for its value and passes the
 * results by position to newInstance, which calls the LitchiFlightControllerProvider constructor.
 * Every dependency has a distinct type, so the compiler checks the argument order in get,
 * newInstance and the constructor call against each signature. The field names do not match the
 * repository types they hold, so read each field by its declared type.
 */
package com.mibelio.litchipilot.flightcontroller;

import com.mibelio.litchipilot.data.CameraRepository;
import com.mibelio.litchipilot.data.CompassRepository;
import com.mibelio.litchipilot.data.DeviceAltitudeRepository;
import com.mibelio.litchipilot.data.DroneConnectionRepository;
import com.mibelio.litchipilot.data.DroneRepository;
import com.mibelio.litchipilot.data.FlightStateRepository;
import com.mibelio.litchipilot.data.FlightsRepository;
import com.mibelio.litchipilot.data.GimbalRepository;
import com.mibelio.litchipilot.data.LocationRepository;
import com.mibelio.litchipilot.data.PreferenceRepository;
import com.mibelio.litchipilot.data.RemoteControllerRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

@DaggerGenerated
@QualifierMetadata("com.mibelio.litchipilot.di.ApplicationScope")
@ScopeMetadata("javax.inject.Singleton")
public final class LitchiFlightControllerProvider_Factory implements Factory<LitchiFlightControllerProvider> {
    /**
     * Source of the FlightStateRepository, which get resolves and passes first to the constructor.
     */
    public final Provider<FlightStateRepository> appContextProvider;

    /**
     * Source of the RemoteControllerRepository, passed as the second constructor argument.
     */
    public final Provider<RemoteControllerRepository> preferencesRepositoryProvider;

    /**
     * Source of the GimbalRepository, passed as the third constructor argument.
     */
    public final Provider<GimbalRepository> telemetryRepositoryProvider;

    /**
     * Source of the CameraRepository, passed fourth.
     */
    public final Provider<CameraRepository> cameraRepositoryProvider;

    /**
     * Source of the PreferenceRepository, passed fifth.
     */
    public final Provider<PreferenceRepository> missionRepositoryProvider;

    /**
     * Source of the DroneConnectionRepository, passed sixth.
     */
    public final Provider<DroneConnectionRepository> sensorRepositoryProvider;

    /**
     * Source of the DroneRepository, passed seventh.
     */
    public final Provider<DroneRepository> droneRepositoryProvider;

    /**
     * Source of the LocationRepository, passed eighth.
     */
    public final Provider<LocationRepository> gpsRepositoryProvider;

    /**
     * Source of the DeviceAltitudeRepository, passed ninth.
     */
    public final Provider<DeviceAltitudeRepository> deviceAltitudeRepositoryProvider;

    /**
     * Source of the CompassRepository, passed tenth.
     */
    public final Provider<CompassRepository> remoteControllerRepositoryProvider;

    /**
     * Source of the FlightsRepository, passed eleventh.
     */
    public final Provider<FlightsRepository> flightsRepositoryProvider;

    /**
     * Source of the CoroutineScope, handed to the controller provider as its last argument.
     */
    public final Provider<CoroutineScope> coroutineScopeProvider;

    /**
     * Stores the twelve handles without calling them or checking for null. A null handle surfaces
     * only later, as a NullPointerException when get dereferences it. The fields are public and
     * final, so any code can read them, but the set of sources cannot change after construction.
     */
    public LitchiFlightControllerProvider_Factory(Provider<FlightStateRepository> appContextProvider,
                                                  Provider<RemoteControllerRepository> preferencesRepositoryProvider,
                                                  Provider<GimbalRepository> telemetryRepositoryProvider,
                                                  Provider<CameraRepository> cameraRepositoryProvider,
                                                  Provider<PreferenceRepository> missionRepositoryProvider,
                                                  Provider<DroneConnectionRepository> sensorRepositoryProvider,
                                                  Provider<DroneRepository> droneRepositoryProvider,
                                                  Provider<LocationRepository> gpsRepositoryProvider,
                                                  Provider<DeviceAltitudeRepository> deviceAltitudeRepositoryProvider,
                                                  Provider<CompassRepository> remoteControllerRepositoryProvider,
                                                  Provider<FlightsRepository> flightsRepositoryProvider,
                                                  Provider<CoroutineScope> coroutineScopeProvider) {
        this.appContextProvider = appContextProvider;
        this.preferencesRepositoryProvider = preferencesRepositoryProvider;
        this.telemetryRepositoryProvider = telemetryRepositoryProvider;
        this.cameraRepositoryProvider = cameraRepositoryProvider;
        this.missionRepositoryProvider = missionRepositoryProvider;
        this.sensorRepositoryProvider = sensorRepositoryProvider;
        this.droneRepositoryProvider = droneRepositoryProvider;
        this.gpsRepositoryProvider = gpsRepositoryProvider;
        this.deviceAltitudeRepositoryProvider = deviceAltitudeRepositoryProvider;
        this.remoteControllerRepositoryProvider = remoteControllerRepositoryProvider;
        this.flightsRepositoryProvider = flightsRepositoryProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
    }

    /**
     * Resolves all twelve handles on every call, from left to right in field order, and builds a
     * new LitchiFlightControllerProvider each time. Whether two results share repositories depends
     * on what each Provider returns. If one Provider throws, Java does not evaluate the later
     * arguments, so those handles are never called and no object is built.
     */
    @Override
    public LitchiFlightControllerProvider get() {
        return newInstance(appContextProvider.get(),
                preferencesRepositoryProvider.get(),
                telemetryRepositoryProvider.get(),
                cameraRepositoryProvider.get(),
                missionRepositoryProvider.get(),
                sensorRepositoryProvider.get(),
                droneRepositoryProvider.get(),
                gpsRepositoryProvider.get(),
                deviceAltitudeRepositoryProvider.get(),
                remoteControllerRepositoryProvider.get(),
                flightsRepositoryProvider.get(),
                coroutineScopeProvider.get());
    }

    /**
     * A static alternative to the constructor that takes the same parameters in the same order and
     * adds no checks. It returns a new factory on every call.
     */
    public static LitchiFlightControllerProvider_Factory create(Provider<FlightStateRepository> appContextProvider,
                                                                Provider<RemoteControllerRepository> preferencesRepositoryProvider,
                                                                Provider<GimbalRepository> telemetryRepositoryProvider,
                                                                Provider<CameraRepository> cameraRepositoryProvider,
                                                                Provider<PreferenceRepository> missionRepositoryProvider,
                                                                Provider<DroneConnectionRepository> sensorRepositoryProvider,
                                                                Provider<DroneRepository> droneRepositoryProvider,
                                                                Provider<LocationRepository> gpsRepositoryProvider,
                                                                Provider<DeviceAltitudeRepository> deviceAltitudeRepositoryProvider,
                                                                Provider<CompassRepository> remoteControllerRepositoryProvider,
                                                                Provider<FlightsRepository> flightsRepositoryProvider,
                                                                Provider<CoroutineScope> coroutineScopeProvider) {
        return new LitchiFlightControllerProvider_Factory(appContextProvider, preferencesRepositoryProvider, telemetryRepositoryProvider, cameraRepositoryProvider, missionRepositoryProvider, sensorRepositoryProvider, droneRepositoryProvider, gpsRepositoryProvider, deviceAltitudeRepositoryProvider, remoteControllerRepositoryProvider, flightsRepositoryProvider, coroutineScopeProvider);
    }

    /**
     * Builds the controller provider directly from ready objects, skipping the Provider handles,
     * for callers that already hold the dependencies. get also calls this method, so construction
     * happens in one place. The arguments are passed in parameter order, one object per parameter.
     */
    public static LitchiFlightControllerProvider newInstance(FlightStateRepository appContext,
                                                             RemoteControllerRepository preferencesRepository,
                                                             GimbalRepository telemetryRepository,
                                                             CameraRepository cameraRepository,
                                                             PreferenceRepository missionRepository,
                                                             DroneConnectionRepository sensorRepository,
                                                             DroneRepository droneRepository,
                                                             LocationRepository gpsRepository,
                                                             DeviceAltitudeRepository deviceAltitudeRepository,
                                                             CompassRepository remoteControllerRepository,
                                                             FlightsRepository flightsRepository,
                                                             CoroutineScope coroutineScope) {
        return new LitchiFlightControllerProvider(appContext, preferencesRepository, telemetryRepository, cameraRepository, missionRepository, sensorRepository, droneRepository, gpsRepository, deviceAltitudeRepository, remoteControllerRepository, flightsRepository, coroutineScope);
    }
}
