/*
 * Defers building a CameraRepository until get() is called. The constructor and create() only
 * store 54 providers. get() then calls each provider once and passes the results to newInstance(),
 * which hands them straight to the CameraRepository constructor. newInstance() can also be called
 * on its own with ready-made objects, which skips the providers entirely. One 54-position order
 * runs through the fields, the three parameter lists, the assignments, get() and the final
 * constructor call, so a new dependency has to go in at the same position in every one of them.
 */
package com.mibelio.litchipilot.data;

import com.mibelio.litchipilot.dronesdk.CameraCommands;
import com.mibelio.litchipilot.dronesdk.data.MainCameraAEBRangeDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraAEBSettingsDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraAELockDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraApertureDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraApertureRangeDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraBurstRangeDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraBurstSettingsDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraDigitalZoomFactorByStrideDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraDigitalZoomFactorDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraExposureCompensationDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraExposureCompensationRangeDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraExposureModeDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraExposureModeRangeDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraExposureSettingsDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraFocalLengthDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraFocusModeDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraFocusStateDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraHybridZoomFocalLengthDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraISODataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraISORangeDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraIntervalCountdownDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraIntervalRangeDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraIntervalSettingsDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraIsAutoISOSupportedDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraIsAutoShutterSpeedSupportedDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraIsConnectedDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraIsRecordingDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraIsShootingIntervalDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraIsShootingPhotoDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraIsShootingPhotoNotAllowedDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraModeDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraModeRangeDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraOpticalZoomFocalLengthDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraOpticalZoomSpecDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraOrientationDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraPhotoResolutionDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraPhotoSizeDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraRecordTimeDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraSDCardFullDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraSDCardInsertedDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraSDCardRemainSpaceDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraSDCardTotalSpaceDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraShutterSpeedDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraShutterSpeedRangeDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraStorageInfosDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraStreamSourceDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraStreamSourceRangeDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraThermalDisplayModeDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraTypeDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraWhiteBalanceDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraZoomRatiosDataSource;
import com.mibelio.litchipilot.dronesdk.data.MainCameraZoomRatiosRangeDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

/**
 * CameraRepositoryFactory builds a CameraRepository from 52 camera data sources, a CameraCommands
 * and an CoroutineScope. The Singleton scope recorded here is metadata only, because get() never caches
 * anything. One shared repository therefore depends on the component wrapping this factory in a
 * caching provider. Calling get() directly twice yields two repositories, and each takes a fresh
 * set of data sources wherever those bindings are unscoped. The ApplicationScope qualifier
 * recorded here is part of the binding key for the dependency it marks. A binding of the same type
 * without that qualifier will not satisfy it.
 */
@DaggerGenerated
@QualifierMetadata("com.mibelio.litchipilot.di.ApplicationScope")
@ScopeMetadata("javax.inject.Singleton")
public final class CameraRepositoryFactory implements Factory<CameraRepository> {
  /**
   * The factory holds providers rather than instances, so building it creates no data source.
   * Every get() asks each provider again, and whether that returns a new or a shared object is
   * decided by the provider's own binding, not here. The field is public but final: other code can
   * read it and call it, but it cannot be replaced after construction. This is argument position 1
   * of 54 in get() and newInstance().
   */
  public final Provider<MainCameraModeDataSource> modeDataSourceProvider;

  /**
   * This provider is resolved by its own get() call, separately from modeDataSourceProvider. The
   * mode source and its range source are therefore independent bindings that this factory never
   * links or checks against each other. The same holds for every other value and Range pair below,
   * such as AEB at positions 3 and 4 and burst at 5 and 6.
   */
  public final Provider<MainCameraModeRangeDataSource> modeRangeDataSourceProvider;

  public final Provider<MainCameraAEBSettingsDataSource> aebSettingsDataSourceProvider;

  public final Provider<MainCameraAEBRangeDataSource> aebRangeDataSourceProvider;

  public final Provider<MainCameraBurstSettingsDataSource> burstSettingsDataSourceProvider;

  public final Provider<MainCameraBurstRangeDataSource> burstRangeDataSourceProvider;

  public final Provider<MainCameraIntervalSettingsDataSource> intervalSettingsDataSourceProvider;

  public final Provider<MainCameraIntervalRangeDataSource> intervalRangeDataSourceProvider;

  /**
   * Starts a run of providers at positions 9 to 14, running through recordTimeDataSourceProvider.
   * Like every other field, they are read only inside get(), one after another.
   */
  public final Provider<MainCameraIsRecordingDataSource> isRecordingDataSourceProvider;

  public final Provider<MainCameraIsShootingPhotoDataSource> isShootingPhotoDataSourceProvider;

  /**
   * isShootingPhotoDataSourceProvider, this provider and isShootingIntervalDataSourceProvider are
   * three separate bindings at positions 10, 11 and 12. The repository receives three distinct
   * arguments for them, and no value is derived from another here.
   */
  public final Provider<MainCameraIsShootingPhotoNotAllowedDataSource> isShootingPhotoNotAllowedDataSourceProvider;

  public final Provider<MainCameraIsShootingIntervalDataSource> isShootingIntervalDataSourceProvider;

  /**
   * Resolved at position 13, well after intervalSettingsDataSourceProvider and
   * intervalRangeDataSourceProvider at 7 and 8. Reordering the fields so related providers sit
   * together would also require reordering every parameter list and the CameraRepository call to
   * match.
   */
  public final Provider<MainCameraIntervalCountdownDataSource> intervalCountdownDataSourceProvider;

  public final Provider<MainCameraRecordTimeDataSource> recordTimeDataSourceProvider;

  public final Provider<MainCameraStreamSourceDataSource> streamSourceDataSourceProvider;

  public final Provider<MainCameraStreamSourceRangeDataSource> streamSourceRangeDataSourceProvider;

  public final Provider<MainCameraThermalDisplayModeDataSource> thermalDisplayModeDataSourceProvider;

  /**
   * Starts the focal length and zoom providers at positions 18 to 25, which end with the
   * zoomRatios pair at 24 and 25.
   */
  public final Provider<MainCameraFocalLengthDataSource> focalLengthDataSourceProvider;

  public final Provider<MainCameraHybridZoomFocalLengthDataSource> hybridZoomFocalLengthDataSourceProvider;

  public final Provider<MainCameraOpticalZoomFocalLengthDataSource> opticalZoomFocalLengthDataSourceProvider;

  public final Provider<MainCameraOpticalZoomSpecDataSource> opticalZoomSpecDataSourceProvider;

  public final Provider<MainCameraDigitalZoomFactorDataSource> digitalZoomFactorDataSourceProvider;

  /**
   * This is a separate binding from digitalZoomFactorDataSourceProvider, and get() resolves both
   * on every call. The repository therefore receives them as two arguments, positions 22 and 23.
   */
  public final Provider<MainCameraDigitalZoomFactorByStrideDataSource> digitalZoomFactorByStrideDataSourceProvider;

  public final Provider<MainCameraZoomRatiosDataSource> zoomRatiosDataSourceProvider;

  public final Provider<MainCameraZoomRatiosRangeDataSource> zoomRatiosRangeDataSourceProvider;

  /**
   * Starts the exposure group at position 26: ISO, shutter speed, aperture and exposure
   * compensation at 26 to 29, followed by exposure settings at 30.
   */
  public final Provider<MainCameraISODataSource> isoDataSourceProvider;

  public final Provider<MainCameraShutterSpeedDataSource> shutterSpeedDataSourceProvider;

  public final Provider<MainCameraApertureDataSource> apertureDataSourceProvider;

  public final Provider<MainCameraExposureCompensationDataSource> exposureCompensationDataSourceProvider;

  public final Provider<MainCameraExposureSettingsDataSource> exposureSettingsDataSourceProvider;

  public final Provider<MainCameraExposureModeDataSource> exposureModeDataSourceProvider;

  public final Provider<MainCameraExposureModeRangeDataSource> exposureModeRangeDataSourceProvider;

  public final Provider<MainCameraWhiteBalanceDataSource> whiteBalanceDataSourceProvider;

  public final Provider<MainCameraTypeDataSource> typeDataSourceProvider;

  public final Provider<MainCameraAELockDataSource> aeLockDataSourceProvider;

  public final Provider<MainCameraISORangeDataSource> isoRangeDataSourceProvider;

  /**
   * The auto-support providers sit at 37 and 39, each directly after the range provider for the
   * same setting at 36 and 38. The field name spells Iso where its type spells ISO, so a search
   * for one spelling misses the other.
   */
  public final Provider<MainCameraIsAutoISOSupportedDataSource> isAutoIsoSupportedDataSourceProvider;

  public final Provider<MainCameraShutterSpeedRangeDataSource> shutterSpeedRangeDataSourceProvider;

  public final Provider<MainCameraIsAutoShutterSpeedSupportedDataSource> isAutoShutterSpeedSupportedDataSourceProvider;

  public final Provider<MainCameraApertureRangeDataSource> apertureRangeDataSourceProvider;

  public final Provider<MainCameraExposureCompensationRangeDataSource> exposureCompensationRangeDataSourceProvider;

  /**
   * photoSize and photoResolution are resolved back to back at positions 42 and 43. Orientation
   * follows at 44, and the two focus providers follow at 45 and 46.
   */
  public final Provider<MainCameraPhotoSizeDataSource> photoSizeDataSourceProvider;

  public final Provider<MainCameraPhotoResolutionDataSource> photoResolutionDataSourceProvider;

  public final Provider<MainCameraOrientationDataSource> orientationDataSourceProvider;

  public final Provider<MainCameraFocusModeDataSource> focusModeDataSourceProvider;

  public final Provider<MainCameraFocusStateDataSource> focusStateDataSourceProvider;

  /**
   * Position 47. The four sDCard providers that follow are resolved consecutively at positions 48
   * to 51.
   */
  public final Provider<MainCameraStorageInfosDataSource> storageInfosDataSourceProvider;

  public final Provider<MainCameraSDCardFullDataSource> sDCardFullDataSourceProvider;

  public final Provider<MainCameraSDCardInsertedDataSource> sDCardInsertedDataSourceProvider;

  public final Provider<MainCameraSDCardRemainSpaceDataSource> sDCardRemainSpaceDataSourceProvider;

  public final Provider<MainCameraSDCardTotalSpaceDataSource> sDCardTotalSpaceDataSourceProvider;

  /**
   * The last of the 52 data source providers, at position 52. Only cameraCommandsProvider and
   * scopeProvider are resolved after it.
   */
  public final Provider<MainCameraIsConnectedDataSource> isConnectedDataSourceProvider;

  /**
   * The only dependency here that is neither a data source nor the scope. It is resolved at
   * position 53, after every data source, and the repository gets the single CameraCommands object
   * that this one call returns.
   */
  public final Provider<CameraCommands> cameraCommandsProvider;

  /**
   * scopeProvider is typed CoroutineScope and is resolved last in get(). If any earlier provider throws, it
   * is never called.
   */
  public final Provider<CoroutineScope> scopeProvider;

  /**
   * Only stores references. No provider is called and none is checked for null, so a null provider
   * goes unnoticed here and surfaces as a NullPointerException the first time get() reaches it.
   * Because the constructor is public, a caller can use it directly with the same effect as
   * create().
   */
  public CameraRepositoryFactory(Provider<MainCameraModeDataSource> modeDataSourceProvider,
      Provider<MainCameraModeRangeDataSource> modeRangeDataSourceProvider,
      Provider<MainCameraAEBSettingsDataSource> aebSettingsDataSourceProvider,
      Provider<MainCameraAEBRangeDataSource> aebRangeDataSourceProvider,
      Provider<MainCameraBurstSettingsDataSource> burstSettingsDataSourceProvider,
      Provider<MainCameraBurstRangeDataSource> burstRangeDataSourceProvider,
      Provider<MainCameraIntervalSettingsDataSource> intervalSettingsDataSourceProvider,
      Provider<MainCameraIntervalRangeDataSource> intervalRangeDataSourceProvider,
      Provider<MainCameraIsRecordingDataSource> isRecordingDataSourceProvider,
      Provider<MainCameraIsShootingPhotoDataSource> isShootingPhotoDataSourceProvider,
      Provider<MainCameraIsShootingPhotoNotAllowedDataSource> isShootingPhotoNotAllowedDataSourceProvider,
      Provider<MainCameraIsShootingIntervalDataSource> isShootingIntervalDataSourceProvider,
      Provider<MainCameraIntervalCountdownDataSource> intervalCountdownDataSourceProvider,
      Provider<MainCameraRecordTimeDataSource> recordTimeDataSourceProvider,
      Provider<MainCameraStreamSourceDataSource> streamSourceDataSourceProvider,
      Provider<MainCameraStreamSourceRangeDataSource> streamSourceRangeDataSourceProvider,
      Provider<MainCameraThermalDisplayModeDataSource> thermalDisplayModeDataSourceProvider,
      Provider<MainCameraFocalLengthDataSource> focalLengthDataSourceProvider,
      Provider<MainCameraHybridZoomFocalLengthDataSource> hybridZoomFocalLengthDataSourceProvider,
      Provider<MainCameraOpticalZoomFocalLengthDataSource> opticalZoomFocalLengthDataSourceProvider,
      Provider<MainCameraOpticalZoomSpecDataSource> opticalZoomSpecDataSourceProvider,
      Provider<MainCameraDigitalZoomFactorDataSource> digitalZoomFactorDataSourceProvider,
      Provider<MainCameraDigitalZoomFactorByStrideDataSource> digitalZoomFactorByStrideDataSourceProvider,
      Provider<MainCameraZoomRatiosDataSource> zoomRatiosDataSourceProvider,
      Provider<MainCameraZoomRatiosRangeDataSource> zoomRatiosRangeDataSourceProvider,
      Provider<MainCameraISODataSource> isoDataSourceProvider,
      Provider<MainCameraShutterSpeedDataSource> shutterSpeedDataSourceProvider,
      Provider<MainCameraApertureDataSource> apertureDataSourceProvider,
      Provider<MainCameraExposureCompensationDataSource> exposureCompensationDataSourceProvider,
      Provider<MainCameraExposureSettingsDataSource> exposureSettingsDataSourceProvider,
      Provider<MainCameraExposureModeDataSource> exposureModeDataSourceProvider,
      Provider<MainCameraExposureModeRangeDataSource> exposureModeRangeDataSourceProvider,
      Provider<MainCameraWhiteBalanceDataSource> whiteBalanceDataSourceProvider,
      Provider<MainCameraTypeDataSource> typeDataSourceProvider,
      Provider<MainCameraAELockDataSource> aeLockDataSourceProvider,
      Provider<MainCameraISORangeDataSource> isoRangeDataSourceProvider,
      Provider<MainCameraIsAutoISOSupportedDataSource> isAutoIsoSupportedDataSourceProvider,
      Provider<MainCameraShutterSpeedRangeDataSource> shutterSpeedRangeDataSourceProvider,
      Provider<MainCameraIsAutoShutterSpeedSupportedDataSource> isAutoShutterSpeedSupportedDataSourceProvider,
      Provider<MainCameraApertureRangeDataSource> apertureRangeDataSourceProvider,
      Provider<MainCameraExposureCompensationRangeDataSource> exposureCompensationRangeDataSourceProvider,
      Provider<MainCameraPhotoSizeDataSource> photoSizeDataSourceProvider,
      Provider<MainCameraPhotoResolutionDataSource> photoResolutionDataSourceProvider,
      Provider<MainCameraOrientationDataSource> orientationDataSourceProvider,
      Provider<MainCameraFocusModeDataSource> focusModeDataSourceProvider,
      Provider<MainCameraFocusStateDataSource> focusStateDataSourceProvider,
      Provider<MainCameraStorageInfosDataSource> storageInfosDataSourceProvider,
      Provider<MainCameraSDCardFullDataSource> sDCardFullDataSourceProvider,
      Provider<MainCameraSDCardInsertedDataSource> sDCardInsertedDataSourceProvider,
      Provider<MainCameraSDCardRemainSpaceDataSource> sDCardRemainSpaceDataSourceProvider,
      Provider<MainCameraSDCardTotalSpaceDataSource> sDCardTotalSpaceDataSourceProvider,
      Provider<MainCameraIsConnectedDataSource> isConnectedDataSourceProvider,
      Provider<CameraCommands> cameraCommandsProvider, Provider<CoroutineScope> scopeProvider) {
    // Each final field must be assigned exactly once in this constructor. Dropping or duplicating
    // one of these lines is therefore a compile error rather than a field silently left null.
    this.modeDataSourceProvider = modeDataSourceProvider;
    this.modeRangeDataSourceProvider = modeRangeDataSourceProvider;
    this.aebSettingsDataSourceProvider = aebSettingsDataSourceProvider;
    this.aebRangeDataSourceProvider = aebRangeDataSourceProvider;
    this.burstSettingsDataSourceProvider = burstSettingsDataSourceProvider;
    this.burstRangeDataSourceProvider = burstRangeDataSourceProvider;
    this.intervalSettingsDataSourceProvider = intervalSettingsDataSourceProvider;
    this.intervalRangeDataSourceProvider = intervalRangeDataSourceProvider;
    this.isRecordingDataSourceProvider = isRecordingDataSourceProvider;
    this.isShootingPhotoDataSourceProvider = isShootingPhotoDataSourceProvider;
    this.isShootingPhotoNotAllowedDataSourceProvider = isShootingPhotoNotAllowedDataSourceProvider;
    this.isShootingIntervalDataSourceProvider = isShootingIntervalDataSourceProvider;
    this.intervalCountdownDataSourceProvider = intervalCountdownDataSourceProvider;
    this.recordTimeDataSourceProvider = recordTimeDataSourceProvider;
    this.streamSourceDataSourceProvider = streamSourceDataSourceProvider;
    this.streamSourceRangeDataSourceProvider = streamSourceRangeDataSourceProvider;
    this.thermalDisplayModeDataSourceProvider = thermalDisplayModeDataSourceProvider;
    this.focalLengthDataSourceProvider = focalLengthDataSourceProvider;
    this.hybridZoomFocalLengthDataSourceProvider = hybridZoomFocalLengthDataSourceProvider;
    this.opticalZoomFocalLengthDataSourceProvider = opticalZoomFocalLengthDataSourceProvider;
    this.opticalZoomSpecDataSourceProvider = opticalZoomSpecDataSourceProvider;
    this.digitalZoomFactorDataSourceProvider = digitalZoomFactorDataSourceProvider;
    this.digitalZoomFactorByStrideDataSourceProvider = digitalZoomFactorByStrideDataSourceProvider;
    this.zoomRatiosDataSourceProvider = zoomRatiosDataSourceProvider;
    this.zoomRatiosRangeDataSourceProvider = zoomRatiosRangeDataSourceProvider;
    this.isoDataSourceProvider = isoDataSourceProvider;
    this.shutterSpeedDataSourceProvider = shutterSpeedDataSourceProvider;
    this.apertureDataSourceProvider = apertureDataSourceProvider;
    this.exposureCompensationDataSourceProvider = exposureCompensationDataSourceProvider;
    this.exposureSettingsDataSourceProvider = exposureSettingsDataSourceProvider;
    this.exposureModeDataSourceProvider = exposureModeDataSourceProvider;
    this.exposureModeRangeDataSourceProvider = exposureModeRangeDataSourceProvider;
    this.whiteBalanceDataSourceProvider = whiteBalanceDataSourceProvider;
    this.typeDataSourceProvider = typeDataSourceProvider;
    this.aeLockDataSourceProvider = aeLockDataSourceProvider;
    this.isoRangeDataSourceProvider = isoRangeDataSourceProvider;
    this.isAutoIsoSupportedDataSourceProvider = isAutoIsoSupportedDataSourceProvider;
    this.shutterSpeedRangeDataSourceProvider = shutterSpeedRangeDataSourceProvider;
    this.isAutoShutterSpeedSupportedDataSourceProvider = isAutoShutterSpeedSupportedDataSourceProvider;
    this.apertureRangeDataSourceProvider = apertureRangeDataSourceProvider;
    this.exposureCompensationRangeDataSourceProvider = exposureCompensationRangeDataSourceProvider;
    this.photoSizeDataSourceProvider = photoSizeDataSourceProvider;
    this.photoResolutionDataSourceProvider = photoResolutionDataSourceProvider;
    this.orientationDataSourceProvider = orientationDataSourceProvider;
    this.focusModeDataSourceProvider = focusModeDataSourceProvider;
    this.focusStateDataSourceProvider = focusStateDataSourceProvider;
    this.storageInfosDataSourceProvider = storageInfosDataSourceProvider;
    this.sDCardFullDataSourceProvider = sDCardFullDataSourceProvider;
    this.sDCardInsertedDataSourceProvider = sDCardInsertedDataSourceProvider;
    this.sDCardRemainSpaceDataSourceProvider = sDCardRemainSpaceDataSourceProvider;
    this.sDCardTotalSpaceDataSourceProvider = sDCardTotalSpaceDataSourceProvider;
    this.isConnectedDataSourceProvider = isConnectedDataSourceProvider;
    this.cameraCommandsProvider = cameraCommandsProvider;
    this.scopeProvider = scopeProvider;
  }

  /**
   * Each call builds one new CameraRepository from a fresh round of 54 provider calls. get() only
   * reads final fields and writes no state of its own, so repeated calls on the same factory do
   * not affect each other through it.
   */
  @Override
  public CameraRepository get() {
    // Java evaluates these arguments left to right, so the providers run in exactly the written
    // order, and newInstance() is entered only after all 54 have returned. If one provider throws,
    // the exception propagates out of get() and no repository is built. For example, if
    // isoDataSourceProvider.get() throws at argument 26, the 25 providers before it have already
    // run, this call keeps none of their results, and the remaining 28 are never called.
    return newInstance(modeDataSourceProvider.get(), modeRangeDataSourceProvider.get(), aebSettingsDataSourceProvider.get(), aebRangeDataSourceProvider.get(), burstSettingsDataSourceProvider.get(), burstRangeDataSourceProvider.get(), intervalSettingsDataSourceProvider.get(), intervalRangeDataSourceProvider.get(), isRecordingDataSourceProvider.get(), isShootingPhotoDataSourceProvider.get(), isShootingPhotoNotAllowedDataSourceProvider.get(), isShootingIntervalDataSourceProvider.get(), intervalCountdownDataSourceProvider.get(), recordTimeDataSourceProvider.get(), streamSourceDataSourceProvider.get(), streamSourceRangeDataSourceProvider.get(), thermalDisplayModeDataSourceProvider.get(), focalLengthDataSourceProvider.get(), hybridZoomFocalLengthDataSourceProvider.get(), opticalZoomFocalLengthDataSourceProvider.get(), opticalZoomSpecDataSourceProvider.get(), digitalZoomFactorDataSourceProvider.get(), digitalZoomFactorByStrideDataSourceProvider.get(), zoomRatiosDataSourceProvider.get(), zoomRatiosRangeDataSourceProvider.get(), isoDataSourceProvider.get(), shutterSpeedDataSourceProvider.get(), apertureDataSourceProvider.get(), exposureCompensationDataSourceProvider.get(), exposureSettingsDataSourceProvider.get(), exposureModeDataSourceProvider.get(), exposureModeRangeDataSourceProvider.get(), whiteBalanceDataSourceProvider.get(), typeDataSourceProvider.get(), aeLockDataSourceProvider.get(), isoRangeDataSourceProvider.get(), isAutoIsoSupportedDataSourceProvider.get(), shutterSpeedRangeDataSourceProvider.get(), isAutoShutterSpeedSupportedDataSourceProvider.get(), apertureRangeDataSourceProvider.get(), exposureCompensationRangeDataSourceProvider.get(), photoSizeDataSourceProvider.get(), photoResolutionDataSourceProvider.get(), orientationDataSourceProvider.get(), focusModeDataSourceProvider.get(), focusStateDataSourceProvider.get(), storageInfosDataSourceProvider.get(), sDCardFullDataSourceProvider.get(), sDCardInsertedDataSourceProvider.get(), sDCardRemainSpaceDataSourceProvider.get(), sDCardTotalSpaceDataSourceProvider.get(), isConnectedDataSourceProvider.get(), cameraCommandsProvider.get(), scopeProvider.get());
  }

  /**
   * A static entry point that takes the same 54 providers in the same order and only calls the
   * constructor. It neither caches nor validates anything. Two calls therefore yield two
   * independent factories that share whichever provider objects were passed in.
   */
  public static CameraRepositoryFactory create(
      Provider<MainCameraModeDataSource> modeDataSourceProvider,
      Provider<MainCameraModeRangeDataSource> modeRangeDataSourceProvider,
      Provider<MainCameraAEBSettingsDataSource> aebSettingsDataSourceProvider,
      Provider<MainCameraAEBRangeDataSource> aebRangeDataSourceProvider,
      Provider<MainCameraBurstSettingsDataSource> burstSettingsDataSourceProvider,
      Provider<MainCameraBurstRangeDataSource> burstRangeDataSourceProvider,
      Provider<MainCameraIntervalSettingsDataSource> intervalSettingsDataSourceProvider,
      Provider<MainCameraIntervalRangeDataSource> intervalRangeDataSourceProvider,
      Provider<MainCameraIsRecordingDataSource> isRecordingDataSourceProvider,
      Provider<MainCameraIsShootingPhotoDataSource> isShootingPhotoDataSourceProvider,
      Provider<MainCameraIsShootingPhotoNotAllowedDataSource> isShootingPhotoNotAllowedDataSourceProvider,
      Provider<MainCameraIsShootingIntervalDataSource> isShootingIntervalDataSourceProvider,
      Provider<MainCameraIntervalCountdownDataSource> intervalCountdownDataSourceProvider,
      Provider<MainCameraRecordTimeDataSource> recordTimeDataSourceProvider,
      Provider<MainCameraStreamSourceDataSource> streamSourceDataSourceProvider,
      Provider<MainCameraStreamSourceRangeDataSource> streamSourceRangeDataSourceProvider,
      Provider<MainCameraThermalDisplayModeDataSource> thermalDisplayModeDataSourceProvider,
      Provider<MainCameraFocalLengthDataSource> focalLengthDataSourceProvider,
      Provider<MainCameraHybridZoomFocalLengthDataSource> hybridZoomFocalLengthDataSourceProvider,
      Provider<MainCameraOpticalZoomFocalLengthDataSource> opticalZoomFocalLengthDataSourceProvider,
      Provider<MainCameraOpticalZoomSpecDataSource> opticalZoomSpecDataSourceProvider,
      Provider<MainCameraDigitalZoomFactorDataSource> digitalZoomFactorDataSourceProvider,
      Provider<MainCameraDigitalZoomFactorByStrideDataSource> digitalZoomFactorByStrideDataSourceProvider,
      Provider<MainCameraZoomRatiosDataSource> zoomRatiosDataSourceProvider,
      Provider<MainCameraZoomRatiosRangeDataSource> zoomRatiosRangeDataSourceProvider,
      Provider<MainCameraISODataSource> isoDataSourceProvider,
      Provider<MainCameraShutterSpeedDataSource> shutterSpeedDataSourceProvider,
      Provider<MainCameraApertureDataSource> apertureDataSourceProvider,
      Provider<MainCameraExposureCompensationDataSource> exposureCompensationDataSourceProvider,
      Provider<MainCameraExposureSettingsDataSource> exposureSettingsDataSourceProvider,
      Provider<MainCameraExposureModeDataSource> exposureModeDataSourceProvider,
      Provider<MainCameraExposureModeRangeDataSource> exposureModeRangeDataSourceProvider,
      Provider<MainCameraWhiteBalanceDataSource> whiteBalanceDataSourceProvider,
      Provider<MainCameraTypeDataSource> typeDataSourceProvider,
      Provider<MainCameraAELockDataSource> aeLockDataSourceProvider,
      Provider<MainCameraISORangeDataSource> isoRangeDataSourceProvider,
      Provider<MainCameraIsAutoISOSupportedDataSource> isAutoIsoSupportedDataSourceProvider,
      Provider<MainCameraShutterSpeedRangeDataSource> shutterSpeedRangeDataSourceProvider,
      Provider<MainCameraIsAutoShutterSpeedSupportedDataSource> isAutoShutterSpeedSupportedDataSourceProvider,
      Provider<MainCameraApertureRangeDataSource> apertureRangeDataSourceProvider,
      Provider<MainCameraExposureCompensationRangeDataSource> exposureCompensationRangeDataSourceProvider,
      Provider<MainCameraPhotoSizeDataSource> photoSizeDataSourceProvider,
      Provider<MainCameraPhotoResolutionDataSource> photoResolutionDataSourceProvider,
      Provider<MainCameraOrientationDataSource> orientationDataSourceProvider,
      Provider<MainCameraFocusModeDataSource> focusModeDataSourceProvider,
      Provider<MainCameraFocusStateDataSource> focusStateDataSourceProvider,
      Provider<MainCameraStorageInfosDataSource> storageInfosDataSourceProvider,
      Provider<MainCameraSDCardFullDataSource> sDCardFullDataSourceProvider,
      Provider<MainCameraSDCardInsertedDataSource> sDCardInsertedDataSourceProvider,
      Provider<MainCameraSDCardRemainSpaceDataSource> sDCardRemainSpaceDataSourceProvider,
      Provider<MainCameraSDCardTotalSpaceDataSource> sDCardTotalSpaceDataSourceProvider,
      Provider<MainCameraIsConnectedDataSource> isConnectedDataSourceProvider,
      Provider<CameraCommands> cameraCommandsProvider, Provider<CoroutineScope> scopeProvider) {
    // A provider passed at the wrong position here would go to the wrong constructor parameter.
    // Because the 54 Provider parameter types are all different and Java generics are invariant,
    // such a swap fails to compile instead of quietly mixing up data sources.
    return new CameraRepositoryFactory(modeDataSourceProvider, modeRangeDataSourceProvider, aebSettingsDataSourceProvider, aebRangeDataSourceProvider, burstSettingsDataSourceProvider, burstRangeDataSourceProvider, intervalSettingsDataSourceProvider, intervalRangeDataSourceProvider, isRecordingDataSourceProvider, isShootingPhotoDataSourceProvider, isShootingPhotoNotAllowedDataSourceProvider, isShootingIntervalDataSourceProvider, intervalCountdownDataSourceProvider, recordTimeDataSourceProvider, streamSourceDataSourceProvider, streamSourceRangeDataSourceProvider, thermalDisplayModeDataSourceProvider, focalLengthDataSourceProvider, hybridZoomFocalLengthDataSourceProvider, opticalZoomFocalLengthDataSourceProvider, opticalZoomSpecDataSourceProvider, digitalZoomFactorDataSourceProvider, digitalZoomFactorByStrideDataSourceProvider, zoomRatiosDataSourceProvider, zoomRatiosRangeDataSourceProvider, isoDataSourceProvider, shutterSpeedDataSourceProvider, apertureDataSourceProvider, exposureCompensationDataSourceProvider, exposureSettingsDataSourceProvider, exposureModeDataSourceProvider, exposureModeRangeDataSourceProvider, whiteBalanceDataSourceProvider, typeDataSourceProvider, aeLockDataSourceProvider, isoRangeDataSourceProvider, isAutoIsoSupportedDataSourceProvider, shutterSpeedRangeDataSourceProvider, isAutoShutterSpeedSupportedDataSourceProvider, apertureRangeDataSourceProvider, exposureCompensationRangeDataSourceProvider, photoSizeDataSourceProvider, photoResolutionDataSourceProvider, orientationDataSourceProvider, focusModeDataSourceProvider, focusStateDataSourceProvider, storageInfosDataSourceProvider, sDCardFullDataSourceProvider, sDCardInsertedDataSourceProvider, sDCardRemainSpaceDataSourceProvider, sDCardTotalSpaceDataSourceProvider, isConnectedDataSourceProvider, cameraCommandsProvider, scopeProvider);
  }

  /**
   * Accepts resolved objects instead of providers, so it bypasses every provider and any scoping
   * they apply. Each call constructs a new CameraRepository from exactly the arguments given.
   * get() is its only caller in this file, but as a public static method it can also build a
   * repository from objects created by hand.
   */
  public static CameraRepository newInstance(MainCameraModeDataSource modeDataSource,
      MainCameraModeRangeDataSource modeRangeDataSource,
      MainCameraAEBSettingsDataSource aebSettingsDataSource,
      MainCameraAEBRangeDataSource aebRangeDataSource,
      MainCameraBurstSettingsDataSource burstSettingsDataSource,
      MainCameraBurstRangeDataSource burstRangeDataSource,
      MainCameraIntervalSettingsDataSource intervalSettingsDataSource,
      MainCameraIntervalRangeDataSource intervalRangeDataSource,
      MainCameraIsRecordingDataSource isRecordingDataSource,
      MainCameraIsShootingPhotoDataSource isShootingPhotoDataSource,
      MainCameraIsShootingPhotoNotAllowedDataSource isShootingPhotoNotAllowedDataSource,
      MainCameraIsShootingIntervalDataSource isShootingIntervalDataSource,
      MainCameraIntervalCountdownDataSource intervalCountdownDataSource,
      MainCameraRecordTimeDataSource recordTimeDataSource,
      MainCameraStreamSourceDataSource streamSourceDataSource,
      MainCameraStreamSourceRangeDataSource streamSourceRangeDataSource,
      MainCameraThermalDisplayModeDataSource thermalDisplayModeDataSource,
      MainCameraFocalLengthDataSource focalLengthDataSource,
      MainCameraHybridZoomFocalLengthDataSource hybridZoomFocalLengthDataSource,
      MainCameraOpticalZoomFocalLengthDataSource opticalZoomFocalLengthDataSource,
      MainCameraOpticalZoomSpecDataSource opticalZoomSpecDataSource,
      MainCameraDigitalZoomFactorDataSource digitalZoomFactorDataSource,
      MainCameraDigitalZoomFactorByStrideDataSource digitalZoomFactorByStrideDataSource,
      MainCameraZoomRatiosDataSource zoomRatiosDataSource,
      MainCameraZoomRatiosRangeDataSource zoomRatiosRangeDataSource,
      MainCameraISODataSource isoDataSource, MainCameraShutterSpeedDataSource shutterSpeedDataSource,
      MainCameraApertureDataSource apertureDataSource,
      MainCameraExposureCompensationDataSource exposureCompensationDataSource,
      MainCameraExposureSettingsDataSource exposureSettingsDataSource,
      MainCameraExposureModeDataSource exposureModeDataSource,
      MainCameraExposureModeRangeDataSource exposureModeRangeDataSource,
      MainCameraWhiteBalanceDataSource whiteBalanceDataSource,
      MainCameraTypeDataSource typeDataSource, MainCameraAELockDataSource aeLockDataSource,
      MainCameraISORangeDataSource isoRangeDataSource,
      MainCameraIsAutoISOSupportedDataSource isAutoIsoSupportedDataSource,
      MainCameraShutterSpeedRangeDataSource shutterSpeedRangeDataSource,
      MainCameraIsAutoShutterSpeedSupportedDataSource isAutoShutterSpeedSupportedDataSource,
      MainCameraApertureRangeDataSource apertureRangeDataSource,
      MainCameraExposureCompensationRangeDataSource exposureCompensationRangeDataSource,
      MainCameraPhotoSizeDataSource photoSizeDataSource,
      MainCameraPhotoResolutionDataSource photoResolutionDataSource,
      MainCameraOrientationDataSource orientationDataSource,
      MainCameraFocusModeDataSource focusModeDataSource,
      MainCameraFocusStateDataSource focusStateDataSource,
      MainCameraStorageInfosDataSource storageInfosDataSource,
      MainCameraSDCardFullDataSource sDCardFullDataSource,
      MainCameraSDCardInsertedDataSource sDCardInsertedDataSource,
      MainCameraSDCardRemainSpaceDataSource sDCardRemainSpaceDataSource,
      MainCameraSDCardTotalSpaceDataSource sDCardTotalSpaceDataSource,
      MainCameraIsConnectedDataSource isConnectedDataSource, CameraCommands cameraCommands,
      CoroutineScope scope) {
    // Arguments are forwarded one for one in the same 54-position order, so this sequence must
    // match the parameter order of the CameraRepository constructor. No argument is checked,
    // replaced or defaulted on the way.
    return new CameraRepository(modeDataSource, modeRangeDataSource, aebSettingsDataSource, aebRangeDataSource, burstSettingsDataSource, burstRangeDataSource, intervalSettingsDataSource, intervalRangeDataSource, isRecordingDataSource, isShootingPhotoDataSource, isShootingPhotoNotAllowedDataSource, isShootingIntervalDataSource, intervalCountdownDataSource, recordTimeDataSource, streamSourceDataSource, streamSourceRangeDataSource, thermalDisplayModeDataSource, focalLengthDataSource, hybridZoomFocalLengthDataSource, opticalZoomFocalLengthDataSource, opticalZoomSpecDataSource, digitalZoomFactorDataSource, digitalZoomFactorByStrideDataSource, zoomRatiosDataSource, zoomRatiosRangeDataSource, isoDataSource, shutterSpeedDataSource, apertureDataSource, exposureCompensationDataSource, exposureSettingsDataSource, exposureModeDataSource, exposureModeRangeDataSource, whiteBalanceDataSource, typeDataSource, aeLockDataSource, isoRangeDataSource, isAutoIsoSupportedDataSource, shutterSpeedRangeDataSource, isAutoShutterSpeedSupportedDataSource, apertureRangeDataSource, exposureCompensationRangeDataSource, photoSizeDataSource, photoResolutionDataSource, orientationDataSource, focusModeDataSource, focusStateDataSource, storageInfosDataSource, sDCardFullDataSource, sDCardInsertedDataSource, sDCardRemainSpaceDataSource, sDCardTotalSpaceDataSource, isConnectedDataSource, cameraCommands, scope);
  }
}
