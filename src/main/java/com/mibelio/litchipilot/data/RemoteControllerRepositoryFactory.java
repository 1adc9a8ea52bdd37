/*
 * Assembles a RemoteControllerRepository from providers for connection state, controller type, the
 * left wheel, two sticks split into vertical and horizontal axes, six buttons, an RcModeSource and
 * a CoroutineScope. The constructor stores each provider in its own final field, get() reads every
 * field once and forwards the results, and newInstance() passes them unchanged to the repository
 * constructor. The constructor, create() and newInstance() parameter lists and the argument list
 * in get() all share one fixed order, so adding or removing a source means editing all four in
 * step.
 */
package com.mibelio.litchipilot.data;

import com.mibelio.litchipilot.dronesdk.RcModeSource;
import com.mibelio.litchipilot.dronesdk.data.RemoteControllerCameraModeButtonDataSource;
import com.mibelio.litchipilot.dronesdk.data.RemoteControllerCustomButton1DataSource;
import com.mibelio.litchipilot.dronesdk.data.RemoteControllerGoHomeButtonDataSource;
import com.mibelio.litchipilot.dronesdk.data.RemoteControllerIsConnectedDataSource;
import com.mibelio.litchipilot.dronesdk.data.RemoteControllerLeftStickHorizontalDataSource;
import com.mibelio.litchipilot.dronesdk.data.RemoteControllerLeftStickVerticalDataSource;
import com.mibelio.litchipilot.dronesdk.data.RemoteControllerLeftWheelDataSource;
import com.mibelio.litchipilot.dronesdk.data.RemoteControllerPauseButtonDataSource;
import com.mibelio.litchipilot.dronesdk.data.RemoteControllerRecordButtonDataSource;
import com.mibelio.litchipilot.dronesdk.data.RemoteControllerRightStickHorizontalDataSource;
import com.mibelio.litchipilot.dronesdk.data.RemoteControllerRightStickVerticalDataSource;
import com.mibelio.litchipilot.dronesdk.data.RemoteControllerShutterButtonDataSource;
import com.mibelio.litchipilot.dronesdk.data.RemoteControllerTypeDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

/**
 * Builds RemoteControllerRepository from fifteen providers: thirteen remote controller data
 * sources, the RcModeSource and an CoroutineScope value. The Singleton scope named above is only recorded
 * here. This class keeps no instance, so any reuse depends on whatever wraps it.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.mibelio.litchipilot.di.ApplicationScope")
@DaggerGenerated
public final class RemoteControllerRepositoryFactory implements Factory<RemoteControllerRepository> {
  /**
   * Position one in every list, so it is the first provider asked in get().
   */
  public final Provider<RemoteControllerIsConnectedDataSource> isConnectedSourceProvider;

  /**
   * The left wheel source sits at position two, between connection state and the stick axes.
   */
  public final Provider<RemoteControllerLeftWheelDataSource> leftWheelSourceProvider;

  /**
   * Vertical comes before horizontal for both sticks in every list: the left stick pair takes
   * positions three and four, the right stick pair five and six.
   */
  public final Provider<RemoteControllerLeftStickVerticalDataSource> leftStickVerticalSourceProvider;

  public final Provider<RemoteControllerLeftStickHorizontalDataSource> leftStickHorizontalSourceProvider;

  public final Provider<RemoteControllerRightStickVerticalDataSource> rightStickVerticalSourceProvider;

  public final Provider<RemoteControllerRightStickHorizontalDataSource> rightStickHorizontalSourceProvider;

  /**
   * The six button providers take positions seven to twelve, running from camera mode through
   * custom button 1.
   */
  public final Provider<RemoteControllerCameraModeButtonDataSource> cameraModeButtonSourceProvider;

  public final Provider<RemoteControllerShutterButtonDataSource> shutterButtonSourceProvider;

  public final Provider<RemoteControllerRecordButtonDataSource> recordButtonSourceProvider;

  public final Provider<RemoteControllerGoHomeButtonDataSource> goHomeButtonSourceProvider;

  public final Provider<RemoteControllerPauseButtonDataSource> pauseButtonSourceProvider;

  public final Provider<RemoteControllerCustomButton1DataSource> customButton1SourceProvider;

  /**
   * Controller type source, passed thirteenth.
   */
  public final Provider<RemoteControllerTypeDataSource> typeSourceProvider;

  /**
   * Supplies the RcModeSource, passed fourteenth and received by newInstance() as
   * controllerStateSource.
   */
  public final Provider<RcModeSource> controllerStateSourceProvider;

  /**
   * The CoroutineScope comes last in every list, so it is the final provider asked in get().
   */
  public final Provider<CoroutineScope> dispatcherProvider;

  /**
   * Only stores the providers. Nothing is fetched until get(), so building the factory never calls
   * any provider.
   */
  public RemoteControllerRepositoryFactory(
      Provider<RemoteControllerIsConnectedDataSource> isConnectedSourceProvider,
      Provider<RemoteControllerLeftWheelDataSource> leftWheelSourceProvider,
      Provider<RemoteControllerLeftStickVerticalDataSource> leftStickVerticalSourceProvider,
      Provider<RemoteControllerLeftStickHorizontalDataSource> leftStickHorizontalSourceProvider,
      Provider<RemoteControllerRightStickVerticalDataSource> rightStickVerticalSourceProvider,
      Provider<RemoteControllerRightStickHorizontalDataSource> rightStickHorizontalSourceProvider,
      Provider<RemoteControllerCameraModeButtonDataSource> cameraModeButtonSourceProvider,
      Provider<RemoteControllerShutterButtonDataSource> shutterButtonSourceProvider,
      Provider<RemoteControllerRecordButtonDataSource> recordButtonSourceProvider,
      Provider<RemoteControllerGoHomeButtonDataSource> goHomeButtonSourceProvider,
      Provider<RemoteControllerPauseButtonDataSource> pauseButtonSourceProvider,
      Provider<RemoteControllerCustomButton1DataSource> customButton1SourceProvider,
      Provider<RemoteControllerTypeDataSource> typeSourceProvider,
      Provider<RcModeSource> controllerStateSourceProvider,
      Provider<CoroutineScope> dispatcherProvider) {
    this.isConnectedSourceProvider = isConnectedSourceProvider;
    this.leftWheelSourceProvider = leftWheelSourceProvider;
    this.leftStickVerticalSourceProvider = leftStickVerticalSourceProvider;
    this.leftStickHorizontalSourceProvider = leftStickHorizontalSourceProvider;
    this.rightStickVerticalSourceProvider = rightStickVerticalSourceProvider;
    this.rightStickHorizontalSourceProvider = rightStickHorizontalSourceProvider;
    this.cameraModeButtonSourceProvider = cameraModeButtonSourceProvider;
    this.shutterButtonSourceProvider = shutterButtonSourceProvider;
    this.recordButtonSourceProvider = recordButtonSourceProvider;
    this.goHomeButtonSourceProvider = goHomeButtonSourceProvider;
    this.pauseButtonSourceProvider = pauseButtonSourceProvider;
    this.customButton1SourceProvider = customButton1SourceProvider;
    this.typeSourceProvider = typeSourceProvider;
    this.controllerStateSourceProvider = controllerStateSourceProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public RemoteControllerRepository get() {
    // Calls each of the fifteen providers once, left to right as listed. If any throws, the later
    // ones are not asked and no repository is returned. Each call builds a new repository, and
    // whether its sources are shared with earlier repositories depends on what the providers
    // return.
    return newInstance(isConnectedSourceProvider.get(), leftWheelSourceProvider.get(), leftStickVerticalSourceProvider.get(), leftStickHorizontalSourceProvider.get(), rightStickVerticalSourceProvider.get(), rightStickHorizontalSourceProvider.get(), cameraModeButtonSourceProvider.get(), shutterButtonSourceProvider.get(), recordButtonSourceProvider.get(), goHomeButtonSourceProvider.get(), pauseButtonSourceProvider.get(), customButton1SourceProvider.get(), typeSourceProvider.get(), controllerStateSourceProvider.get(), dispatcherProvider.get());
  }

  /**
   * Static entry point equal to the constructor, taking the providers in the same fixed order.
   */
  public static RemoteControllerRepositoryFactory create(
      Provider<RemoteControllerIsConnectedDataSource> isConnectedSourceProvider,
      Provider<RemoteControllerLeftWheelDataSource> leftWheelSourceProvider,
      Provider<RemoteControllerLeftStickVerticalDataSource> leftStickVerticalSourceProvider,
      Provider<RemoteControllerLeftStickHorizontalDataSource> leftStickHorizontalSourceProvider,
      Provider<RemoteControllerRightStickVerticalDataSource> rightStickVerticalSourceProvider,
      Provider<RemoteControllerRightStickHorizontalDataSource> rightStickHorizontalSourceProvider,
      Provider<RemoteControllerCameraModeButtonDataSource> cameraModeButtonSourceProvider,
      Provider<RemoteControllerShutterButtonDataSource> shutterButtonSourceProvider,
      Provider<RemoteControllerRecordButtonDataSource> recordButtonSourceProvider,
      Provider<RemoteControllerGoHomeButtonDataSource> goHomeButtonSourceProvider,
      Provider<RemoteControllerPauseButtonDataSource> pauseButtonSourceProvider,
      Provider<RemoteControllerCustomButton1DataSource> customButton1SourceProvider,
      Provider<RemoteControllerTypeDataSource> typeSourceProvider,
      Provider<RcModeSource> controllerStateSourceProvider,
      Provider<CoroutineScope> dispatcherProvider) {
    return new RemoteControllerRepositoryFactory(isConnectedSourceProvider, leftWheelSourceProvider, leftStickVerticalSourceProvider, leftStickHorizontalSourceProvider, rightStickVerticalSourceProvider, rightStickHorizontalSourceProvider, cameraModeButtonSourceProvider, shutterButtonSourceProvider, recordButtonSourceProvider, goHomeButtonSourceProvider, pauseButtonSourceProvider, customButton1SourceProvider, typeSourceProvider, controllerStateSourceProvider, dispatcherProvider);
  }

  /**
   * Needs values, not providers, so a repository can be built with every source supplied directly,
   * without going through get().
   */
  public static RemoteControllerRepository newInstance(
      RemoteControllerIsConnectedDataSource isConnectedSource,
      RemoteControllerLeftWheelDataSource leftWheelSource,
      RemoteControllerLeftStickVerticalDataSource leftStickVerticalSource,
      RemoteControllerLeftStickHorizontalDataSource leftStickHorizontalSource,
      RemoteControllerRightStickVerticalDataSource rightStickVerticalSource,
      RemoteControllerRightStickHorizontalDataSource rightStickHorizontalSource,
      RemoteControllerCameraModeButtonDataSource cameraModeButtonSource,
      RemoteControllerShutterButtonDataSource shutterButtonSource,
      RemoteControllerRecordButtonDataSource recordButtonSource,
      RemoteControllerGoHomeButtonDataSource goHomeButtonSource,
      RemoteControllerPauseButtonDataSource pauseButtonSource,
      RemoteControllerCustomButton1DataSource customButton1Source,
      RemoteControllerTypeDataSource typeSource, RcModeSource controllerStateSource,
      CoroutineScope dispatcher) {
    // Forwards all fifteen arguments in the order received, so the repository constructor must
    // declare its parameters in this same sequence.
    return new RemoteControllerRepository(isConnectedSource, leftWheelSource, leftStickVerticalSource, leftStickHorizontalSource, rightStickVerticalSource, rightStickHorizontalSource, cameraModeButtonSource, shutterButtonSource, recordButtonSource, goHomeButtonSource, pauseButtonSource, customButton1Source, typeSource, controllerStateSource, dispatcher);
  }
}
