/*
 * Builds the FlightStateRepository for Dagger from thirty-seven dependencies: thirty-five drone
 * data sources, one FlightControllerCommands object and a CoroutineScope. Each dependency is kept
 * as a provider field, and nothing is resolved until get(). get() calls every provider once, in
 * field order, and passes the results to newInstance, which forwards them unchanged to the
 * FlightStateRepository constructor. The field order, the constructor and create parameter lists,
 * the newInstance parameter list and the FlightStateRepository argument list are one sequence, so
 * adding or moving a dependency means editing all of them in step.
 */
package com.mibelio.litchipilot.data;

import com.mibelio.litchipilot.dronesdk.FlightControllerCommands;
import com.mibelio.litchipilot.dronesdk.data.DroneCompassHeadingDataSource;
import com.mibelio.litchipilot.dronesdk.data.DroneFlightModeDataSource;
import com.mibelio.litchipilot.dronesdk.data.DroneGPSSignalLevelDataSource;
import com.mibelio.litchipilot.dronesdk.data.DroneIsFlyingDataSource;
import com.mibelio.litchipilot.dronesdk.data.DroneRemoteControllerFlightModeDataSource;
import com.mibelio.litchipilot.dronesdk.data.DroneSatelliteCountDataSource;
import com.mibelio.litchipilot.dronesdk.data.DroneVelocityDataSource;
import com.mibelio.litchipilot.dronesdk.data.FlightControllerBottomLightModeDataSource;
import com.mibelio.litchipilot.dronesdk.data.FlightControllerCompassCalibrationStatusDataSource;
import com.mibelio.litchipilot.dronesdk.data.FlightControllerCompassHasErrorDataSource;
import com.mibelio.litchipilot.dronesdk.data.FlightControllerDistanceLimitDataSource;
import com.mibelio.litchipilot.dronesdk.data.FlightControllerDistanceLimitEnabledDataSource;
import com.mibelio.litchipilot.dronesdk.data.FlightControllerDistanceLimitRangeDataSource;
import com.mibelio.litchipilot.dronesdk.data.FlightControllerDroneLocationDataSource;
import com.mibelio.litchipilot.dronesdk.data.FlightControllerFailsafeActionDataSource;
import com.mibelio.litchipilot.dronesdk.data.FlightControllerHeightLimitDataSource;
import com.mibelio.litchipilot.dronesdk.data.FlightControllerHeightLimitRangeDataSource;
import com.mibelio.litchipilot.dronesdk.data.FlightControllerHomeLocationDataSource;
import com.mibelio.litchipilot.dronesdk.data.FlightControllerHomeLocationIsSetDataSource;
import com.mibelio.litchipilot.dronesdk.data.FlightControllerIsConnectedDataSource;
import com.mibelio.litchipilot.dronesdk.data.FlightControllerIsLandingConfirmNeededDataSource;
import com.mibelio.litchipilot.dronesdk.data.FlightControllerMotorsOnDataSource;
import com.mibelio.litchipilot.dronesdk.data.FlightControllerRTHHeightDataSource;
import com.mibelio.litchipilot.dronesdk.data.FlightControllerRTHHeightRangeDataSource;
import com.mibelio.litchipilot.dronesdk.data.FlightControllerSideFlightDisabledDataSource;
import com.mibelio.litchipilot.dronesdk.data.FlightControllerSmartRTHCountdownDataSource;
import com.mibelio.litchipilot.dronesdk.data.FlightControllerSmartRTHEnabledDataSource;
import com.mibelio.litchipilot.dronesdk.data.FlightControllerSmartRTHInfoDataSource;
import com.mibelio.litchipilot.dronesdk.data.FlightControllerSmartRTHMaxRadiusDataSource;
import com.mibelio.litchipilot.dronesdk.data.FlightControllerTopLightModeDataSource;
import com.mibelio.litchipilot.dronesdk.data.FlightControllerUltrasonicBeingUsedDataSource;
import com.mibelio.litchipilot.dronesdk.data.FlightControllerUltrasonicHeightDataSource;
import com.mibelio.litchipilot.dronesdk.data.FlightControllerVisionPositioningEnabledDataSource;
import com.mibelio.litchipilot.dronesdk.data.PerceptionInfoRAWDataSource;
import com.mibelio.litchipilot.dronesdk.data.PerceptionObstacleRAWDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import kotlinx.coroutines.CoroutineScope;

@DaggerGenerated
@QualifierMetadata("com.mibelio.litchipilot.di.ApplicationScope")
@ScopeMetadata("javax.inject.Singleton")
public final class DroneDataSourcesFactory implements Factory<FlightStateRepository> {
  /**
   * First in every parameter list. get() resolves it before any other provider, so a failure here
   * stops construction before the remaining thirty-six are touched.
   */
  public final Provider<FlightControllerDroneLocationDataSource> droneLocationSource;

  /**
   * Second argument. The separate home-location-is-set source at position fourteen is resolved
   * independently of this one.
   */
  public final Provider<FlightControllerHomeLocationDataSource> homeLocationSource;

  /**
   * Third argument. Like every field here, it is public and final, assigned once in the
   * constructor and otherwise read only by get().
   */
  public final Provider<DroneVelocityDataSource> velocitySource;

  /**
   * Fourth argument. The compass heading, calibration status and compass error sources occupy
   * consecutive positions four to six.
   */
  public final Provider<DroneCompassHeadingDataSource> compassHeadingSource;

  /**
   * Fifth argument, placed between the heading source and the compass error source.
   */
  public final Provider<FlightControllerCompassCalibrationStatusDataSource> compassCalibrationStatusSource;

  /**
   * Sixth argument, closing the run of three compass-related sources.
   */
  public final Provider<FlightControllerCompassHasErrorDataSource> compassHasErrorSource;

  /**
   * Seventh argument. The is-flying and motors-on sources are two distinct dependencies at
   * positions seven and eight.
   */
  public final Provider<DroneIsFlyingDataSource> isFlyingSource;

  /**
   * Eighth argument, resolved right after the is-flying source.
   */
  public final Provider<FlightControllerMotorsOnDataSource> motorsOnSource;

  /**
   * Ninth argument. It is distinct from the remote controller flight mode source at position
   * twelve; both are resolved and passed separately.
   */
  public final Provider<DroneFlightModeDataSource> flightModeSource;

  /**
   * Tenth argument. The GPS signal level and satellite count sources sit together at positions ten
   * and eleven.
   */
  public final Provider<DroneGPSSignalLevelDataSource> gpsSignalLevelSource;

  /**
   * Eleventh argument, following the GPS signal level source.
   */
  public final Provider<DroneSatelliteCountDataSource> satelliteCountSource;

  /**
   * Twelfth argument, a different type from the drone flight mode source at position nine.
   */
  public final Provider<DroneRemoteControllerFlightModeDataSource> remoteControllerFlightModeSource;

  /**
   * Thirteenth argument, resolved after the flight mode group and before the home-location-is-set
   * source.
   */
  public final Provider<FlightControllerIsLandingConfirmNeededDataSource> isLandingConfirmNeededSource;

  /**
   * Fourteenth argument, paired by meaning with the home location source at position two but
   * supplied by its own provider.
   */
  public final Provider<FlightControllerHomeLocationIsSetDataSource> homeLocationIsSetSource;

  /**
   * Fifteenth argument. The ultrasonic height and ultrasonic in-use sources are adjacent at
   * positions fifteen and sixteen.
   */
  public final Provider<FlightControllerUltrasonicHeightDataSource> ultrasonicHeightSource;

  /**
   * Sixteenth argument, following the ultrasonic height source.
   */
  public final Provider<FlightControllerUltrasonicBeingUsedDataSource> ultrasonicBeingUsedSource;

  /**
   * Seventeenth argument, the last of the sensing sources before the limit settings begin.
   */
  public final Provider<FlightControllerVisionPositioningEnabledDataSource> visionPositioningEnabledSource;

  /**
   * Eighteenth argument. Height limit, return-to-home height and distance limit each arrive as a
   * value source followed by a separate range source.
   */
  public final Provider<FlightControllerHeightLimitDataSource> heightLimitSource;

  /**
   * Nineteenth argument, the range counterpart to the height limit source just before it.
   */
  public final Provider<FlightControllerHeightLimitRangeDataSource> heightLimitRangeSource;

  /**
   * Twentieth argument, the value half of the second value/range pair.
   */
  public final Provider<FlightControllerRTHHeightDataSource> rthHeightSource;

  /**
   * Twenty-first argument, the range half paired with the return-to-home height source.
   */
  public final Provider<FlightControllerRTHHeightRangeDataSource> rthHeightRangeSource;

  /**
   * Twenty-second argument. The distance limit group has three sources, enabled flag, value and
   * range, at positions twenty-two to twenty-four.
   */
  public final Provider<FlightControllerDistanceLimitEnabledDataSource> distanceLimitEnabledSource;

  /**
   * Twenty-third argument, the value source between the enabled flag and the range.
   */
  public final Provider<FlightControllerDistanceLimitDataSource> distanceLimitSource;

  /**
   * Twenty-fourth argument, closing the distance limit group.
   */
  public final Provider<FlightControllerDistanceLimitRangeDataSource> distanceLimitRangeSource;

  /**
   * Twenty-fifth argument. It is a flight controller connection source, a different type from the
   * DroneIsConnectedDataSource that DroneRepositoryFactory takes.
   */
  public final Provider<FlightControllerIsConnectedDataSource> isConnectedSource;

  /**
   * Twenty-sixth argument, resolved between the connection source and the smart return-to-home
   * group.
   */
  public final Provider<FlightControllerSideFlightDisabledDataSource> sideFlightDisabledSource;

  /**
   * Twenty-seventh argument. Smart return-to-home is covered by four sources, enabled, info,
   * countdown and maximum radius, with the failsafe action source placed after the first.
   */
  public final Provider<FlightControllerSmartRTHEnabledDataSource> smartRthEnabledSource;

  /**
   * Twenty-eighth argument, sitting inside the smart return-to-home group between its enabled and
   * info sources.
   */
  public final Provider<FlightControllerFailsafeActionDataSource> failsafeActionSource;

  /**
   * Twenty-ninth argument, the info source of the smart return-to-home group.
   */
  public final Provider<FlightControllerSmartRTHInfoDataSource> smartRthInfoSource;

  /**
   * Thirtieth argument, resolved after the info source.
   */
  public final Provider<FlightControllerSmartRTHCountdownDataSource> smartRthCountdownSource;

  /**
   * Thirty-first argument, the last of the smart return-to-home sources.
   */
  public final Provider<FlightControllerSmartRTHMaxRadiusDataSource> smartRthMaxRadiusSource;

  /**
   * Thirty-second argument. The two perception sources come from the same dronesdk.data package as
   * the rest and sit at positions thirty-two and thirty-three.
   */
  public final Provider<PerceptionInfoRAWDataSource> perceptionInfoSource;

  /**
   * Thirty-third argument, following the perception info source.
   */
  public final Provider<PerceptionObstacleRAWDataSource> perceptionObstacleSource;

  /**
   * Thirty-fourth argument. The bottom and top light mode sources are the last two data sources,
   * at positions thirty-four and thirty-five.
   */
  public final Provider<FlightControllerBottomLightModeDataSource> bottomLightModeSource;

  /**
   * Thirty-fifth argument, the final data source before the command object.
   */
  public final Provider<FlightControllerTopLightModeDataSource> topLightModeSource;

  /**
   * Thirty-sixth argument and the only dependency that is a command object rather than a data
   * source, so FlightStateRepository receives both readers and a way to issue flight controller
   * commands.
   */
  public final Provider<FlightControllerCommands> flightControllerCommands;

  /**
   * Thirty-seventh and last argument. It is a CoroutineScope, and it is the only dependency not
   * imported from the dronesdk packages.
   */
  public final Provider<CoroutineScope> dispatcher;

  /**
   * Only stores the thirty-seven providers. Calling none of them here lets the factory exist
   * before any drone data source has been created.
   */
  public DroneDataSourcesFactory(
      Provider<FlightControllerDroneLocationDataSource> droneLocationSource,
      Provider<FlightControllerHomeLocationDataSource> homeLocationSource,
      Provider<DroneVelocityDataSource> velocitySource,
      Provider<DroneCompassHeadingDataSource> compassHeadingSource,
      Provider<FlightControllerCompassCalibrationStatusDataSource> compassCalibrationStatusSource,
      Provider<FlightControllerCompassHasErrorDataSource> compassHasErrorSource,
      Provider<DroneIsFlyingDataSource> isFlyingSource,
      Provider<FlightControllerMotorsOnDataSource> motorsOnSource,
      Provider<DroneFlightModeDataSource> flightModeSource,
      Provider<DroneGPSSignalLevelDataSource> gpsSignalLevelSource,
      Provider<DroneSatelliteCountDataSource> satelliteCountSource,
      Provider<DroneRemoteControllerFlightModeDataSource> remoteControllerFlightModeSource,
      Provider<FlightControllerIsLandingConfirmNeededDataSource> isLandingConfirmNeededSource,
      Provider<FlightControllerHomeLocationIsSetDataSource> homeLocationIsSetSource,
      Provider<FlightControllerUltrasonicHeightDataSource> ultrasonicHeightSource,
      Provider<FlightControllerUltrasonicBeingUsedDataSource> ultrasonicBeingUsedSource,
      Provider<FlightControllerVisionPositioningEnabledDataSource> visionPositioningEnabledSource,
      Provider<FlightControllerHeightLimitDataSource> heightLimitSource,
      Provider<FlightControllerHeightLimitRangeDataSource> heightLimitRangeSource,
      Provider<FlightControllerRTHHeightDataSource> rthHeightSource,
      Provider<FlightControllerRTHHeightRangeDataSource> rthHeightRangeSource,
      Provider<FlightControllerDistanceLimitEnabledDataSource> distanceLimitEnabledSource,
      Provider<FlightControllerDistanceLimitDataSource> distanceLimitSource,
      Provider<FlightControllerDistanceLimitRangeDataSource> distanceLimitRangeSource,
      Provider<FlightControllerIsConnectedDataSource> isConnectedSource,
      Provider<FlightControllerSideFlightDisabledDataSource> sideFlightDisabledSource,
      Provider<FlightControllerSmartRTHEnabledDataSource> smartRthEnabledSource,
      Provider<FlightControllerFailsafeActionDataSource> failsafeActionSource,
      Provider<FlightControllerSmartRTHInfoDataSource> smartRthInfoSource,
      Provider<FlightControllerSmartRTHCountdownDataSource> smartRthCountdownSource,
      Provider<FlightControllerSmartRTHMaxRadiusDataSource> smartRthMaxRadiusSource,
      Provider<PerceptionInfoRAWDataSource> perceptionInfoSource,
      Provider<PerceptionObstacleRAWDataSource> perceptionObstacleSource,
      Provider<FlightControllerBottomLightModeDataSource> bottomLightModeSource,
      Provider<FlightControllerTopLightModeDataSource> topLightModeSource,
      Provider<FlightControllerCommands> flightControllerCommands, Provider<CoroutineScope> dispatcher) {
    this.droneLocationSource = droneLocationSource;
    this.homeLocationSource = homeLocationSource;
    this.velocitySource = velocitySource;
    this.compassHeadingSource = compassHeadingSource;
    this.compassCalibrationStatusSource = compassCalibrationStatusSource;
    this.compassHasErrorSource = compassHasErrorSource;
    this.isFlyingSource = isFlyingSource;
    this.motorsOnSource = motorsOnSource;
    this.flightModeSource = flightModeSource;
    this.gpsSignalLevelSource = gpsSignalLevelSource;
    this.satelliteCountSource = satelliteCountSource;
    this.remoteControllerFlightModeSource = remoteControllerFlightModeSource;
    this.isLandingConfirmNeededSource = isLandingConfirmNeededSource;
    this.homeLocationIsSetSource = homeLocationIsSetSource;
    this.ultrasonicHeightSource = ultrasonicHeightSource;
    this.ultrasonicBeingUsedSource = ultrasonicBeingUsedSource;
    this.visionPositioningEnabledSource = visionPositioningEnabledSource;
    this.heightLimitSource = heightLimitSource;
    this.heightLimitRangeSource = heightLimitRangeSource;
    this.rthHeightSource = rthHeightSource;
    this.rthHeightRangeSource = rthHeightRangeSource;
    this.distanceLimitEnabledSource = distanceLimitEnabledSource;
    this.distanceLimitSource = distanceLimitSource;
    this.distanceLimitRangeSource = distanceLimitRangeSource;
    this.isConnectedSource = isConnectedSource;
    this.sideFlightDisabledSource = sideFlightDisabledSource;
    this.smartRthEnabledSource = smartRthEnabledSource;
    this.failsafeActionSource = failsafeActionSource;
    this.smartRthInfoSource = smartRthInfoSource;
    this.smartRthCountdownSource = smartRthCountdownSource;
    this.smartRthMaxRadiusSource = smartRthMaxRadiusSource;
    this.perceptionInfoSource = perceptionInfoSource;
    this.perceptionObstacleSource = perceptionObstacleSource;
    this.bottomLightModeSource = bottomLightModeSource;
    this.topLightModeSource = topLightModeSource;
    this.flightControllerCommands = flightControllerCommands;
    this.dispatcher = dispatcher;
  }

  /**
   * Static shortcut over the constructor with identical parameters. Callers pass providers, not
   * instances, so nothing is resolved until get().
   */
  public static DroneDataSourcesFactory create(
      Provider<FlightControllerDroneLocationDataSource> droneLocationSource,
      Provider<FlightControllerHomeLocationDataSource> homeLocationSource,
      Provider<DroneVelocityDataSource> velocitySource,
      Provider<DroneCompassHeadingDataSource> compassHeadingSource,
      Provider<FlightControllerCompassCalibrationStatusDataSource> compassCalibrationStatusSource,
      Provider<FlightControllerCompassHasErrorDataSource> compassHasErrorSource,
      Provider<DroneIsFlyingDataSource> isFlyingSource,
      Provider<FlightControllerMotorsOnDataSource> motorsOnSource,
      Provider<DroneFlightModeDataSource> flightModeSource,
      Provider<DroneGPSSignalLevelDataSource> gpsSignalLevelSource,
      Provider<DroneSatelliteCountDataSource> satelliteCountSource,
      Provider<DroneRemoteControllerFlightModeDataSource> remoteControllerFlightModeSource,
      Provider<FlightControllerIsLandingConfirmNeededDataSource> isLandingConfirmNeededSource,
      Provider<FlightControllerHomeLocationIsSetDataSource> homeLocationIsSetSource,
      Provider<FlightControllerUltrasonicHeightDataSource> ultrasonicHeightSource,
      Provider<FlightControllerUltrasonicBeingUsedDataSource> ultrasonicBeingUsedSource,
      Provider<FlightControllerVisionPositioningEnabledDataSource> visionPositioningEnabledSource,
      Provider<FlightControllerHeightLimitDataSource> heightLimitSource,
      Provider<FlightControllerHeightLimitRangeDataSource> heightLimitRangeSource,
      Provider<FlightControllerRTHHeightDataSource> rthHeightSource,
      Provider<FlightControllerRTHHeightRangeDataSource> rthHeightRangeSource,
      Provider<FlightControllerDistanceLimitEnabledDataSource> distanceLimitEnabledSource,
      Provider<FlightControllerDistanceLimitDataSource> distanceLimitSource,
      Provider<FlightControllerDistanceLimitRangeDataSource> distanceLimitRangeSource,
      Provider<FlightControllerIsConnectedDataSource> isConnectedSource,
      Provider<FlightControllerSideFlightDisabledDataSource> sideFlightDisabledSource,
      Provider<FlightControllerSmartRTHEnabledDataSource> smartRthEnabledSource,
      Provider<FlightControllerFailsafeActionDataSource> failsafeActionSource,
      Provider<FlightControllerSmartRTHInfoDataSource> smartRthInfoSource,
      Provider<FlightControllerSmartRTHCountdownDataSource> smartRthCountdownSource,
      Provider<FlightControllerSmartRTHMaxRadiusDataSource> smartRthMaxRadiusSource,
      Provider<PerceptionInfoRAWDataSource> perceptionInfoSource,
      Provider<PerceptionObstacleRAWDataSource> perceptionObstacleSource,
      Provider<FlightControllerBottomLightModeDataSource> bottomLightModeSource,
      Provider<FlightControllerTopLightModeDataSource> topLightModeSource,
      Provider<FlightControllerCommands> flightControllerCommands, Provider<CoroutineScope> dispatcher) {
    return new DroneDataSourcesFactory(droneLocationSource, homeLocationSource, velocitySource, compassHeadingSource, compassCalibrationStatusSource, compassHasErrorSource, isFlyingSource, motorsOnSource, flightModeSource, gpsSignalLevelSource, satelliteCountSource, remoteControllerFlightModeSource, isLandingConfirmNeededSource, homeLocationIsSetSource, ultrasonicHeightSource, ultrasonicBeingUsedSource, visionPositioningEnabledSource, heightLimitSource, heightLimitRangeSource, rthHeightSource, rthHeightRangeSource, distanceLimitEnabledSource, distanceLimitSource, distanceLimitRangeSource, isConnectedSource, sideFlightDisabledSource, smartRthEnabledSource, failsafeActionSource, smartRthInfoSource, smartRthCountdownSource, smartRthMaxRadiusSource, perceptionInfoSource, perceptionObstacleSource, bottomLightModeSource, topLightModeSource, flightControllerCommands, dispatcher);
  }

  /**
   * Accepts already-resolved objects, so a FlightStateRepository can be built without any
   * providers. Every argument is passed through unchanged, with no null checks.
   */
  public static FlightStateRepository newInstance(
      FlightControllerDroneLocationDataSource droneLocationSource,
      FlightControllerHomeLocationDataSource homeLocationSource,
      DroneVelocityDataSource velocitySource,
      DroneCompassHeadingDataSource compassHeadingSource,
      FlightControllerCompassCalibrationStatusDataSource compassCalibrationStatusSource,
      FlightControllerCompassHasErrorDataSource compassHasErrorSource,
      DroneIsFlyingDataSource isFlyingSource,
      FlightControllerMotorsOnDataSource motorsOnSource, DroneFlightModeDataSource flightModeSource,
      DroneGPSSignalLevelDataSource gpsSignalLevelSource,
      DroneSatelliteCountDataSource satelliteCountSource,
      DroneRemoteControllerFlightModeDataSource remoteControllerFlightModeSource,
      FlightControllerIsLandingConfirmNeededDataSource isLandingConfirmNeededSource,
      FlightControllerHomeLocationIsSetDataSource homeLocationIsSetSource,
      FlightControllerUltrasonicHeightDataSource ultrasonicHeightSource,
      FlightControllerUltrasonicBeingUsedDataSource ultrasonicBeingUsedSource,
      FlightControllerVisionPositioningEnabledDataSource visionPositioningEnabledSource,
      FlightControllerHeightLimitDataSource heightLimitSource,
      FlightControllerHeightLimitRangeDataSource heightLimitRangeSource,
      FlightControllerRTHHeightDataSource rthHeightSource,
      FlightControllerRTHHeightRangeDataSource rthHeightRangeSource,
      FlightControllerDistanceLimitEnabledDataSource distanceLimitEnabledSource,
      FlightControllerDistanceLimitDataSource distanceLimitSource,
      FlightControllerDistanceLimitRangeDataSource distanceLimitRangeSource,
      FlightControllerIsConnectedDataSource isConnectedSource,
      FlightControllerSideFlightDisabledDataSource sideFlightDisabledSource,
      FlightControllerSmartRTHEnabledDataSource smartRthEnabledSource,
      FlightControllerFailsafeActionDataSource failsafeActionSource,
      FlightControllerSmartRTHInfoDataSource smartRthInfoSource,
      FlightControllerSmartRTHCountdownDataSource smartRthCountdownSource,
      FlightControllerSmartRTHMaxRadiusDataSource smartRthMaxRadiusSource,
      PerceptionInfoRAWDataSource perceptionInfoSource,
      PerceptionObstacleRAWDataSource perceptionObstacleSource,
      FlightControllerBottomLightModeDataSource bottomLightModeSource,
      FlightControllerTopLightModeDataSource topLightModeSource,
      FlightControllerCommands flightControllerCommands, CoroutineScope dispatcher) {
    return new FlightStateRepository(droneLocationSource, homeLocationSource, velocitySource, compassHeadingSource, compassCalibrationStatusSource, compassHasErrorSource, isFlyingSource, motorsOnSource, flightModeSource, gpsSignalLevelSource, satelliteCountSource, remoteControllerFlightModeSource, isLandingConfirmNeededSource, homeLocationIsSetSource, ultrasonicHeightSource, ultrasonicBeingUsedSource, visionPositioningEnabledSource, heightLimitSource, heightLimitRangeSource, rthHeightSource, rthHeightRangeSource, distanceLimitEnabledSource, distanceLimitSource, distanceLimitRangeSource, isConnectedSource, sideFlightDisabledSource, smartRthEnabledSource, failsafeActionSource, smartRthInfoSource, smartRthCountdownSource, smartRthMaxRadiusSource, perceptionInfoSource, perceptionObstacleSource, bottomLightModeSource, topLightModeSource, flightControllerCommands, dispatcher);
  }

  /**
   * Produces a new FlightStateRepository on every call. No instance is cached in this class, so
   * any sharing of one repository has to happen outside it.
   */
  @Override
  public FlightStateRepository get() {
    // Java evaluates these arguments left to right, so the providers run in field order, and an
    // exception in one skips all later ones. Because all thirty-seven types differ, swapping two
    // arguments here or in newInstance fails to compile instead of wiring the wrong source.
    return newInstance(droneLocationSource.get(), homeLocationSource.get(), velocitySource.get(), compassHeadingSource.get(), compassCalibrationStatusSource.get(), compassHasErrorSource.get(), isFlyingSource.get(), motorsOnSource.get(), flightModeSource.get(), gpsSignalLevelSource.get(), satelliteCountSource.get(), remoteControllerFlightModeSource.get(), isLandingConfirmNeededSource.get(), homeLocationIsSetSource.get(), ultrasonicHeightSource.get(), ultrasonicBeingUsedSource.get(), visionPositioningEnabledSource.get(), heightLimitSource.get(), heightLimitRangeSource.get(), rthHeightSource.get(), rthHeightRangeSource.get(), distanceLimitEnabledSource.get(), distanceLimitSource.get(), distanceLimitRangeSource.get(), isConnectedSource.get(), sideFlightDisabledSource.get(), smartRthEnabledSource.get(), failsafeActionSource.get(), smartRthInfoSource.get(), smartRthCountdownSource.get(), smartRthMaxRadiusSource.get(), perceptionInfoSource.get(), perceptionObstacleSource.get(), bottomLightModeSource.get(), topLightModeSource.get(), flightControllerCommands.get(), dispatcher.get());
  }
}
