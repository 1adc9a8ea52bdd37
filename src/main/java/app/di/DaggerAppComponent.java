/*
 * Builds and wires the app's dependency graph: builder() plus an ApplicationContextModule yields a
 * SingletonCImpl, which holds every app-wide binding as a lazily built provider and hands out
 * builders for the retained and service components. From there, control goes down a chain: a
 * retained component builds activity components, and those build fragment components, view
 * components and a view-model factory. The activity, fragment and view-model components keep
 * references to the components above them and read their providers directly, so no instance is
 * copied between levels. No singleton binding is built until its provider's get() first runs, and
 * by then the constructor has assigned every provider.
 */
package app.di;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;

import app.di2.ApplicationCoroutineScopeFactory;
import app.di2.DefaultDispatcherFactory;
import app.di2.IoDispatcherFactory;

import com.mibelio.litchipilot.LitchiApplication;
import com.mibelio.litchipilot.data.*;
import com.mibelio.litchipilot.data.sync.FlightLogsSyncWorkerBuilder;
import com.mibelio.litchipilot.data.sync.FlightLogsSyncWorkerFactory;
import com.mibelio.litchipilot.data.sync.FlightLogsSyncWorkerFactoryImpl;
import com.mibelio.litchipilot.data.sync.FlightsSyncWorkerBuilder;
import com.mibelio.litchipilot.data.sync.FlightsSyncWorkerFactory;
import com.mibelio.litchipilot.data.sync.FlightsSyncWorkerFactoryImpl;
import com.mibelio.litchipilot.data.sync.AppContextFactory;
import com.mibelio.litchipilot.data.sync.MissionSyncMonitor;
import com.mibelio.litchipilot.dronesdk.CameraCommandsFactory;
import com.mibelio.litchipilot.dronesdk.CameraStreamerFactory;
import com.mibelio.litchipilot.dronesdk.DroneCoreFactory;
import com.mibelio.litchipilot.dronesdk.MissionPlannerFactory;
import com.mibelio.litchipilot.dronesdk.TelemetryClientFactory;
import com.mibelio.litchipilot.dronesdk.VideoRecorderFactory;
import com.mibelio.litchipilot.dronesdk.data.*;
import com.mibelio.litchipilot.service.AirdataFlightLogService;
import com.mibelio.litchipilot.ui.activity.FlightChooserActivity;
import com.mibelio.litchipilot.ui.activity.MainActivity;
import com.mibelio.litchipilot.ui.activity.MainActivityComponent;
import com.mibelio.litchipilot.ui.activity.MainActivityMembersInjector;
import com.mibelio.litchipilot.ui.activity.FlightChooserActivityComponent;
import com.mibelio.litchipilot.ui.activity.FlightChooserActivityMembersInjector;
import com.mibelio.litchipilot.ui.viewmodel.FlightChooserKeySetProvider;
import com.mibelio.litchipilot.ui.viewmodel.FlightChooserViewModel;
import com.mibelio.litchipilot.ui.viewmodel.FlightChooserViewModelFactory;
import com.mibelio.litchipilot.service.AirdataFlightLogServiceFactory;
import com.mibelio.litchipilot.ui.activity.LitchiHubWebviewActivity;
import com.mibelio.litchipilot.ui.activity.LitchiHubWebviewActivityComponent;
import com.mibelio.litchipilot.ui.fragment.AboutSettingsFragment;
import com.mibelio.litchipilot.ui.fragment.AboutSettingsFragmentInjector;
import com.mibelio.litchipilot.ui.fragment.AboutSettingsFragmentMembersInjector;
import com.mibelio.litchipilot.ui.fragment.CameraSettingsFragment;
import com.mibelio.litchipilot.ui.fragment.CameraSettingsFragmentInjector;
import com.mibelio.litchipilot.ui.fragment.MapFragment;
import com.mibelio.litchipilot.ui.fragment.MapFragmentInjector;
import com.mibelio.litchipilot.ui.fragment.DroneSettingsFragment;
import com.mibelio.litchipilot.ui.fragment.DroneSettingsFragmentInjector;
import com.mibelio.litchipilot.ui.fragment.DroneSettingsSpeechServiceInjector;
import com.mibelio.litchipilot.ui.fragment.GeneralSettingsFragment;
import com.mibelio.litchipilot.ui.fragment.GeneralSettingsFragmentInjector;
import com.mibelio.litchipilot.ui.fragment.LegalDocDialogFragment;
import com.mibelio.litchipilot.ui.fragment.LegalDocDialogFragmentInjector;
import com.mibelio.litchipilot.ui.fragment.LegalDocDialogFragmentMembersInjector;
import com.mibelio.litchipilot.flightcontroller.LitchiFlightControllerProvider;
import com.mibelio.litchipilot.flightcontroller.LitchiFlightControllerProvider_Factory;
import com.mibelio.litchipilot.ui.viewmodel.MainViewModel;
import com.mibelio.litchipilot.ui.viewmodel.MainViewModelKeySet;
import com.mibelio.litchipilot.ui.viewmodel.MainViewModel_Factory;
import com.mibelio.litchipilot.util.LitchiLicenseChecker;
import com.mibelio.litchipilot.util.SoundPlayer;
import com.parse.ui.ParseLoginActivity;
import com.parse.ui.ParseLoginActivity_GeneratedInjector;
import com.parse.ui.ParseLoginDispatchActivity;
import com.parse.ui.ParseLoginDispatchActivity_GeneratedInjector;
import com.parse.ui.ParseLoginDispatchActivity_MembersInjector;
import com.mibelio.litchipilot.ui.viewmodel.SettingsKeySetProvider;
import com.mibelio.litchipilot.ui.viewmodel.MultiVideoChannelKeySetProvider;
import com.mibelio.litchipilot.ui.viewmodel.MultiVideoChannelVM;
import com.mibelio.litchipilot.ui.viewmodel.MultiVideoChannelViewModelFactory;
import com.mibelio.litchipilot.ui.viewmodel.VideoChannelVM;
import com.mibelio.litchipilot.ui.viewmodel.VideoChannelVM_Factory;
import com.mibelio.litchipilot.ui.viewmodel.VideoChannelViewModelKeySet;
import com.mibelio.litchipilot.ui.fragment.VideoChannelFragment;
import com.mibelio.litchipilot.ui.fragment.VideoChannelFragmentInjector;
import com.mibelio.litchipilot.data.VideoStreamRepository;
import com.mibelio.litchipilot.dronesdk.GimbalControllerFactory;
import com.mibelio.litchipilot.ui.viewmodel.MapViewModel;
import com.mibelio.litchipilot.ui.viewmodel.MapViewModelKeySet;
import com.mibelio.litchipilot.ui.viewmodel.MapViewModel_Factory;
import com.mibelio.litchipilot.ui.viewmodel.SettingsViewModel;
import com.mibelio.litchipilot.ui.viewmodel.SettingsViewModelFactory;
import com.parse.ui.ParseSignupFragment;
import com.parse.ui.ParseSignupFragment_GeneratedInjector;
import com.parse.ui.ParseSignupFragment_MembersInjector;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;
import speech.SpeechService;

/**
 * The application's component, written by hand in the shape Dagger gives a Hilt application: the
 * singleton component (BaseApplication builds it from the ApplicationContextModule) and its
 * activity-retained, activity, fragment, view, view-with-fragment, view-model and service
 * components, each implementing the entry points that Hilt's runtime looks up. Every scoped
 * binding is one instance per component (DoubleCheck); a data source that only one repository
 * takes is built with that repository.
 */
@DaggerGenerated
public final class DaggerAppComponent {
  /**
   * Never instantiated; the only entry point is the static builder(), and the graph lives in the
   * SingletonCImpl that Builder.build() returns.
   */
  private DaggerAppComponent() {
  }

  /**
   * Returns a fresh Builder on each call; builders share nothing, so two builds give two
   * independent graphs with separate singletons.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the one required input, the ApplicationContextModule that supplies the Application
   * and Context used by the system-service and repository bindings.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * checkNotNull rejects null at once, and the same builder is returned so the call can be
     * chained straight into build().
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Fails if applicationContextModule() was never called. Each call creates a new SingletonCImpl
     * with its own providers, so the application must build once and keep the result; a second
     * build would hold its own set of singleton instances alongside the first.
     */
    public SingletonCImpl build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Builds the activity-retained component. The caller supplies only the SavedStateHandleHolder;
   * the singleton component comes in through the constructor, from retainedComponentBuilder().
   */
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      // Null is refused here, so build() can fail only when no holder was ever set.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public ActivityRetainedComponent build() {
      // Each build() creates a separate ActivityRetainedCImpl, so anything scoped to it, such as
      // its retained lifecycle, belongs to that one build.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Builds an activity component under a given retained component; both parents are fixed at
   * construction, and the caller supplies only the Activity.
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      // The Activity must be set first; the new component stores it and reads the parents'
      // providers rather than copying them.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Carries the full parent chain so that the fragment component can read singleton providers and
   * hand its view-model factory lookup to the activity component.
   */
  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentComponent build() {
      // A fragment is required; every build yields a new FragmentCImpl, so nothing is cached from
      // one fragment to the next.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Requires a non-null view before build(); the component it returns takes no constructor
   * arguments and declares no members.
   */
  private static final class ViewWithFragmentCBuilder implements ViewWithFragmentComponentBuilder {
    private View view;

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ViewWithFragmentComponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl();
    }
  }

  /**
   * Same contract as the view-with-fragment builder: a view must be set, and build() returns an
   * empty ViewCImpl.
   */
  private static final class ViewCBuilder implements ViewComponentBuilder {
    private View view;

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ViewComponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl();
    }
  }

  /**
   * Gathers the two inputs each view model needs. The singleton and retained parents are fixed, so
   * view models built through it read the same singleton providers as the activity does.
   */
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public ViewModelComponent build() {
      // Both the SavedStateHandle and the ViewModelLifecycle must be set, in either order, before
      // build(); if either one is missing, build() fails.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Requires a Service before build(); the ServiceCImpl it returns has no bindings and no
   * injection methods.
   */
  private static final class ServiceCBuilder implements ServiceComponentBuilder {
    private Service service;

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ServiceComponent build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl();
    }
  }

  /**
   * Declares no bindings and no injection methods of its own.
   */
  private static final class ViewWithFragmentCImpl implements ViewWithFragmentComponent, GeneratedComponent {
  }

  /**
   * Hilt's fragment bases look up the view-model factory and the view-with-fragment builder here.
   */
  private static final class FragmentCImpl implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, LegalDocDialogFragmentInjector,
      DroneSettingsFragmentInjector, AboutSettingsFragmentInjector,
      ParseSignupFragment_GeneratedInjector, CameraSettingsFragmentInjector, VideoChannelFragmentInjector,
      MapFragmentInjector, GeneralSettingsFragmentInjector, GeneratedComponent {
    private final Fragment fragment;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Only stores its parents and the fragment; each injected value is fetched from the singleton
     * providers when an inject method runs.
     */
    private FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragment = fragmentParam;
    }

    /**
     * Defers to the host activity's component, so a fragment's view-model lookups use the same key
     * set and retained component as its activity's.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Returns a new builder on each call; the fragment is not passed down, since the resulting
     * component takes nothing.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder();
    }

    /**
     * No fields are set on this fragment, and the same holds for the video channel, general
     * settings and map fragments below; these methods only satisfy their injector interfaces.
     */
    @Override
    public void inject(CameraSettingsFragment fragment) {
    }

    @Override
    public void inject(VideoChannelFragment fragment) {
    }

    @Override
    public void inject(GeneralSettingsFragment fragment) {
    }

    @Override
    public void inject(MapFragment mapFragment) {
    }

    /**
     * Fills four fields from singleton providers, so this fragment shares the application's
     * ConnectivityManager, ActivityManager, WindowManager and coroutine scope with every other
     * consumer; each get() after the first returns the cached instance.
     */
    @Override
    public void inject(AboutSettingsFragment fragment) {
      AboutSettingsFragmentMembersInjector.injectConnectivityManager(fragment, singletonCImpl.connectivityManagerProvider.get());
      AboutSettingsFragmentMembersInjector.injectActivityManager(fragment, singletonCImpl.activityManagerProvider.get());
      AboutSettingsFragmentMembersInjector.injectWindowManager(fragment, singletonCImpl.windowManagerProvider.get());
      // The external scope is the application scope (id 9), built on the default dispatcher; it is
      // a singleton, built apart from the fragment, so its lifetime does not follow the
      // fragment's.
      AboutSettingsFragmentMembersInjector.injectExternalScope(fragment, singletonCImpl.applicationScopeProvider.get());
    }

    @Override
    public void inject(DroneSettingsFragment fragment) {
      // The same SpeechService instance that MainActivity receives, since both read
      // speechServiceProvider.
      DroneSettingsSpeechServiceInjector.injectSpeechService(fragment, singletonCImpl.speechServiceProvider.get());
    }

    @Override
    public void inject(LegalDocDialogFragment fragment) {
      // Gets the one OkHttpClient (id 7) that the repositories and view models taking
      // okHttpClientProvider also use.
      LegalDocDialogFragmentMembersInjector.injectHttpClient(fragment, singletonCImpl.okHttpClientProvider.get());
    }

    @Override
    public void injectParseSignupFragment(ParseSignupFragment parseSignupFragment) {
      // If nothing has asked for it yet, this get() builds the TermsAndConditionsRepository (id
      // 24), which in turn builds the HTTP client and the application scope.
      ParseSignupFragment_MembersInjector.injectSetTAndCsRepository(parseSignupFragment,
          singletonCImpl.termsAndConditionsRepositoryProvider.get());
    }
  }

  /**
   * Declares no bindings and no injection methods, like the view-with-fragment component.
   */
  private static final class ViewCImpl implements ViewComponent, GeneratedComponent {
  }

  /**
   * Hilt's activity bases inject through this component, and take their view-model factory (the
   * key set of the Hilt view models and a builder of their component) from it.
   */
  private static final class ActivityCImpl implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, ParseLoginActivity_GeneratedInjector,
      ParseLoginDispatchActivity_GeneratedInjector, LitchiHubWebviewActivityComponent,
      FlightChooserActivityComponent, MainActivityComponent, GeneratedComponent {
    private final Activity activity;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activity = activityParam;
    }

    /**
     * Builds a new factory on each call from the view-model key map and a fresh ViewModelCBuilder;
     * that builder is what turns a SavedStateHandle and lifecycle into a ViewModelCImpl.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
          new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Read from the retained component, which rebuilds its six-entry map on each call.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return activityRetainedCImpl.viewModelKeys();
    }

    /**
     * Another fresh builder on each call; nothing is cached, so two calls lead to independent
     * view-model components.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Passes this component as the fragment's parent, which is how FragmentCImpl reaches the
     * activity's view-model factory.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, this);
    }

    @Override
    public void injectFlightChooserActivity(FlightChooserActivity flightChooserActivity) {
      // The monitor comes from missionSyncMonitor(), not from a cached provider field, and is
      // built over the application Context rather than this activity.
      FlightChooserActivityMembersInjector.injectWorkManagerSyncStatusMonitor(flightChooserActivity, singletonCImpl.missionSyncMonitor());
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      // Three singletons: the SoundPlayer that VideoChannelVM also gets, the shared SpeechService,
      // and the DroneConnectionRepository built around the camera streamer (id 14).
      MainActivityMembersInjector.injectSoundManager(mainActivity, singletonCImpl.soundPlayerProvider.get());
      MainActivityMembersInjector.injectSpeechService(mainActivity, singletonCImpl.speechServiceProvider.get());
      MainActivityMembersInjector.injectDroneSDKRepository(mainActivity, singletonCImpl.droneConnectionRepositoryProvider.get());
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder();
    }

    /**
     * No fields are set on the login activity, nor on the hub webview activity below.
     */
    @Override
    public void injectParseLoginActivity(ParseLoginActivity parseLoginActivity) {
    }

    @Override
    public void injectLitchiHubWebviewActivity(LitchiHubWebviewActivity litchiHubWebviewActivity) {
    }

    @Override
    public void injectParseLoginDispatchActivity(ParseLoginDispatchActivity parseLoginDispatchActivity) {
      // On first use, the license checker (id 29) builds the data store manager and the
      // ConnectivityManager; the preference repository is the same instance the view models
      // receive.
      ParseLoginDispatchActivity_MembersInjector.injectSetLicenseChecker(parseLoginDispatchActivity,
          singletonCImpl.litchiLicenseCheckerProvider.get());
      ParseLoginDispatchActivity_MembersInjector.injectSetPreferenceRepository(parseLoginDispatchActivity,
          singletonCImpl.preferenceRepositoryProvider.get());
    }
  }

  /**
   * Hilt's view-model factory takes a view model's provider from this map, by the view model's
   * class; a new view model comes from each get().
   */
  private static final class ViewModelCImpl implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Created once per ViewModelCImpl in initialize(), whereas getHiltViewModelMap() builds the
     * other five providers anew on each call.
     */
    private Provider<MainViewModel> mainViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize();
    }

    /**
     * Passes providers rather than instances for every dependency. The Context slot gets the
     * method reference singletonCImpl::context, which acts as a provider and re-derives the
     * Context from the module on each get().
     */
    private void initialize() {
      this.mainViewModelProvider = MainViewModel_Factory.create(singletonCImpl.droneRepositoryProvider,
          singletonCImpl.flightStateRepositoryProvider, singletonCImpl.airlinkSignalQualityRepositoryProvider,
          singletonCImpl.batteryChargePercentRepositoryProvider, singletonCImpl.locationRepositoryProvider,
          singletonCImpl.deviceAltitudeRepositoryProvider, singletonCImpl.preferenceRepositoryProvider,
          singletonCImpl.workManagerProvider, singletonCImpl.litchiFlightControllerProvider,
          singletonCImpl.flightsRepositoryProvider, singletonCImpl.cameraRepositoryProvider,
          singletonCImpl.remoteControllerRepositoryProvider, singletonCImpl.gimbalRepositoryProvider,
          singletonCImpl.compassRepositoryProvider, singletonCImpl.speechServiceProvider,
          singletonCImpl.litchiLicenseCheckerProvider, singletonCImpl.appBuildRepositoryProvider,
          singletonCImpl.termsAndConditionsRepositoryProvider, singletonCImpl.connectivityManagerProvider,
          singletonCImpl.flightLogsRepositoryProvider, singletonCImpl.okHttpClientProvider,
          singletonCImpl::context, singletonCImpl.applicationScopeProvider);
    }

    /**
     * Builds a six-entry map on each call, keyed by the view model's class. Each factory is cast
     * through a raw or wildcard Provider, because under Java generics a Provider of a concrete
     * view model is not a Provider<ViewModel>. FlightChooserViewModel takes its Context through a
     * factory over the same ApplicationContextModule that context() reads.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return MapBuilder.<Class<?>, javax.inject.Provider<ViewModel>>newMapBuilder(6)
          .put(MainViewModel.class, (Provider<ViewModel>) (Provider<?>) mainViewModelProvider)
          .put(FlightChooserViewModel.class, (Provider) FlightChooserViewModelFactory.create(singletonCImpl.flightsRepositoryProvider, singletonCImpl.workManagerProvider, singletonCImpl.preferenceRepositoryProvider, ApplicationContextModule_ProvideContextFactory.create(singletonCImpl.applicationContextModule)))
          .put(MapViewModel.class, (Provider) MapViewModel_Factory.create(singletonCImpl.flightStateRepositoryProvider, singletonCImpl.remoteControllerRepositoryProvider, singletonCImpl.locationRepositoryProvider, singletonCImpl.flightsRepositoryProvider, singletonCImpl.preferenceRepositoryProvider, singletonCImpl.compassRepositoryProvider, singletonCImpl.litchiFlightControllerProvider))
          .put(SettingsViewModel.class, (Provider) SettingsViewModelFactory.create(singletonCImpl.droneRepositoryProvider, singletonCImpl.flightStateRepositoryProvider, singletonCImpl.cameraRepositoryProvider, singletonCImpl.preferenceRepositoryProvider, singletonCImpl.airdataFlightLogServiceProvider, singletonCImpl.connectivityManagerProvider, singletonCImpl.workManagerProvider, singletonCImpl.okHttpClientProvider, singletonCImpl.flightLogsRepositoryProvider, singletonCImpl.litchiFlightControllerProvider, singletonCImpl.applicationScopeProvider))
          .put(MultiVideoChannelVM.class, (Provider) MultiVideoChannelViewModelFactory.create(singletonCImpl.cameraRepositoryProvider, singletonCImpl.flightStateRepositoryProvider, singletonCImpl.gimbalRepositoryProvider, singletonCImpl.litchiFlightControllerProvider, singletonCImpl.preferenceRepositoryProvider, singletonCImpl.aRRepositoryProvider, singletonCImpl.flightsRepositoryProvider, singletonCImpl.videoStreamRepositoryProvider))
          .put(VideoChannelVM.class, (Provider) VideoChannelVM_Factory.create(singletonCImpl.aRRepositoryProvider, singletonCImpl.cameraRepositoryProvider, singletonCImpl.gimbalRepositoryProvider, singletonCImpl.flightStateRepositoryProvider, singletonCImpl.videoStreamRepositoryProvider, singletonCImpl.soundPlayerProvider, singletonCImpl.applicationScopeProvider))
          .build();
    }

    /**
     * No view model here takes assisted arguments, so the assisted map is empty.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.<Class<?>, Object>emptyMap();
    }
  }

  /**
   * Lives as long as an activity across configuration changes: holds its retained lifecycle (which
   * Hilt's manager clears) and builds the activity components.
   */
  private static final class ActivityRetainedCImpl implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    private final SingletonCImpl singletonCImpl;

    private final SavedStateHandleHolder savedStateHandleHolder;

    /**
     * Wrapped in DoubleCheck in initialize(), so every getActivityRetainedLifecycle() call on this
     * component returns one lifecycle object.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl, SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;
      this.savedStateHandleHolder = savedStateHandleHolderParam;
      initialize(savedStateHandleHolderParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(
          ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.create());
    }

    /** The Hilt view models' classes, each true (the key set of the view-model modules). */
    private Map<Class<?>, Boolean> viewModelKeys() {
      // Sized for six classes, the same six that getHiltViewModelMap() lists; each Boolean comes
      // from that view model's key-set helper. A view model added to one map has to be added to
      // the other, so the two lists stay in step.
      return MapBuilder.<Class<?>, Boolean>newMapBuilder(6)
          .put(MainViewModel.class, MainViewModelKeySet.isKeySetEnabled())
          .put(FlightChooserViewModel.class, FlightChooserKeySetProvider.isEnabled())
          .put(MapViewModel.class, MapViewModelKeySet.isKeySetEnabled())
          .put(SettingsViewModel.class, SettingsKeySetProvider.isEnabled())
          .put(MultiVideoChannelVM.class, MultiVideoChannelKeySetProvider.isEnabled())
          .put(VideoChannelVM.class, VideoChannelViewModelKeySet.isKeySetEnabled())
          .build();
    }

    /**
     * Passes itself as the retained parent, so every activity component built from this one shares
     * its lifecycle and its view-model keys.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, this);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }
  }

  private static final class ServiceCImpl implements ServiceComponent, GeneratedComponent {
  }

  /**
   * The application's component: the singleton bindings, the worker factories that WorkManager
   * reaches through the injected HiltWorkerFactory, and the builders of the retained and service
   * components.
   */
  public static final class SingletonCImpl implements AppComponent2, FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
    /**
     * Kept so that application() and context() can re-derive the Application and Context on each
     * call, and so that FlightChooserViewModel's Context factory can wrap it.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * An alias of this, passed to each SwitchingProvider so that its get() can reach the other
     * provider fields and the module.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Every provider field is null until initialize() assigns it during construction; get() must
     * not be called on any of them before the constructor returns.
     */
    private Provider<ActivityManager> activityManagerProvider;

    private Provider<AudioManager> audioManagerProvider;

    private Provider<ConnectivityManager> connectivityManagerProvider;

    private Provider<LocationManager> locationManagerProvider;

    private Provider<SensorManager> sensorManagerProvider;

    private Provider<WindowManager> windowManagerProvider;

    private Provider<WorkManager> workManagerProvider;

    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<LCDatastoreManager> lCDatastoreManagerProvider;

    /**
     * The one application coroutine scope, passed to most repositories, to the About settings
     * fragment and to several view models.
     */
    private Provider<CoroutineScope> applicationScopeProvider;

    private Provider<PreferenceRepository> preferenceRepositoryProvider;

    private Provider<LocationRepository> locationRepositoryProvider;

    private Provider<CompassRepository> compassRepositoryProvider;

    private Provider<DeviceAltitudeRepository> deviceAltitudeRepositoryProvider;

    private Provider<DroneConnectionRepository> droneConnectionRepositoryProvider;

    private Provider<DroneRepository> droneRepositoryProvider;

    private Provider<FlightStateRepository> flightStateRepositoryProvider;

    private Provider<RemoteControllerRepository> remoteControllerRepositoryProvider;

    private Provider<CameraRepository> cameraRepositoryProvider;

    private Provider<GimbalRepository> gimbalRepositoryProvider;

    private Provider<BatteryChargePercentRepository> batteryChargePercentRepositoryProvider;

    private Provider<AirlinkSignalQualityRepository> airlinkSignalQualityRepositoryProvider;

    private Provider<ARRepository> aRRepositoryProvider;

    private Provider<AppBuildRepository> appBuildRepositoryProvider;

    private Provider<TermsAndConditionsRepository> termsAndConditionsRepositoryProvider;

    private Provider<AirdataFlightLogService> airdataFlightLogServiceProvider;

    private Provider<FlightLogsRepository> flightLogsRepositoryProvider;

    private Provider<FlightsRepository> flightsRepositoryProvider;

    private Provider<SoundPlayer> soundPlayerProvider;

    private Provider<VideoStreamRepository> videoStreamRepositoryProvider;

    private Provider<LitchiLicenseChecker> litchiLicenseCheckerProvider;

    private Provider<LitchiFlightControllerProvider> litchiFlightControllerProvider;

    private Provider<SpeechService> speechServiceProvider;

    /**
     * Unlike the other provider fields, the two worker factory providers are not wrapped in
     * DoubleCheck, so nothing here caches what they return.
     */
    private Provider<FlightLogsSyncWorkerFactory> flightLogsSyncWorkerFactoryProvider;

    private Provider<FlightsSyncWorkerFactory> flightsSyncWorkerFactoryProvider;

    /**
     * Runs initialize() before returning, so the component is fully wired by the time
     * Builder.build() hands it out.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);
    }

    /**
     * Re-derived from the module on each call rather than stored; the system-service cases, ids 0
     * to 6, use it.
     */
    private Application application() {
      return ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule);
    }

    /**
     * Also re-derived on each call; the data store manager, PreferenceRepository, SoundPlayer,
     * SpeechService, the mission sync monitor and MainViewModel take this Context.
     */
    private Context context() {
      return ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
    }

    /** Unscoped: a new monitor for each activity that asks. */
    private MissionSyncMonitor missionSyncMonitor() {
      return AppContextFactory.newInstance(context());
    }

    /**
     * Maps each worker's fully qualified class name to its factory provider. The lookup is by
     * string, so renaming or moving either worker class without updating its key leaves that
     * worker without an entry.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>> mapOfStringAndProviderOfWorkerAssistedFactoryOf() {
      return MapBuilder.<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>>newMapBuilder(2)
          .put("com.mibelio.litchipilot.data.sync.FlightLogsSyncWorker", (Provider) flightLogsSyncWorkerFactoryProvider)
          .put("com.mibelio.litchipilot.data.sync.FlightsSyncWorker", (Provider) flightsSyncWorkerFactoryProvider)
          .build();
    }

    /** Unscoped, as in androidx.hilt: a new factory over the same worker map. */
    public HiltWorkerFactory hiltWorkerFactory() {
      // The worker map behind the factory is rebuilt on each call, but its two entries are always
      // the same two provider fields.
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOf());
    }

    /**
     * Order matters only where a provider field is passed by value into a factory.
     * litchiFlightControllerProvider and the two worker factories capture other fields as they
     * stand at that moment, so those fields must be assigned first or the factory would hold null.
     * A SwitchingProvider reads other fields only inside get(), after construction, so the
     * SwitchingProvider lines can come in any order.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Each id is matched by the switch in SwitchingProvider.get(). A new singleton binding needs
      // an unused id here and a matching case there, or its first get() throws AssertionError.
      this.activityManagerProvider = DoubleCheck.provider(new SwitchingProvider<ActivityManager>(singletonCImpl, 0));
      this.audioManagerProvider = DoubleCheck.provider(new SwitchingProvider<AudioManager>(singletonCImpl, 1));
      this.connectivityManagerProvider = DoubleCheck.provider(new SwitchingProvider<ConnectivityManager>(singletonCImpl, 2));
      this.locationManagerProvider = DoubleCheck.provider(new SwitchingProvider<LocationManager>(singletonCImpl, 3));
      this.sensorManagerProvider = DoubleCheck.provider(new SwitchingProvider<SensorManager>(singletonCImpl, 4));
      this.windowManagerProvider = DoubleCheck.provider(new SwitchingProvider<WindowManager>(singletonCImpl, 5));
      this.workManagerProvider = DoubleCheck.provider(new SwitchingProvider<WorkManager>(singletonCImpl, 6));
      this.okHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 7));
      this.lCDatastoreManagerProvider = DoubleCheck.provider(new SwitchingProvider<LCDatastoreManager>(singletonCImpl, 8));
      this.applicationScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 9));
      this.preferenceRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PreferenceRepository>(singletonCImpl, 10));
      this.locationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LocationRepository>(singletonCImpl, 11));
      this.compassRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CompassRepository>(singletonCImpl, 12));
      this.deviceAltitudeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DeviceAltitudeRepository>(singletonCImpl, 13));
      this.droneConnectionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DroneConnectionRepository>(singletonCImpl, 14));
      this.droneRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DroneRepository>(singletonCImpl, 15));
      this.flightStateRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<FlightStateRepository>(singletonCImpl, 16));
      this.remoteControllerRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<RemoteControllerRepository>(singletonCImpl, 17));
      this.cameraRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CameraRepository>(singletonCImpl, 18));
      this.gimbalRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<GimbalRepository>(singletonCImpl, 19));
      this.batteryChargePercentRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<BatteryChargePercentRepository>(singletonCImpl, 20));
      this.airlinkSignalQualityRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AirlinkSignalQualityRepository>(singletonCImpl, 21));
      this.aRRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ARRepository>(singletonCImpl, 22));
      this.appBuildRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AppBuildRepository>(singletonCImpl, 23));
      this.termsAndConditionsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<TermsAndConditionsRepository>(singletonCImpl, 24));
      this.airdataFlightLogServiceProvider = DoubleCheck.provider(new SwitchingProvider<AirdataFlightLogService>(singletonCImpl, 25));
      this.flightLogsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<FlightLogsRepository>(singletonCImpl, 26));
      this.flightsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<FlightsRepository>(singletonCImpl, 27));
      this.soundPlayerProvider = DoubleCheck.provider(new SwitchingProvider<SoundPlayer>(singletonCImpl, 28));
      // Id 31 is assigned out of numeric order; only the pairing of each id with its case matters,
      // not the order of these lines.
      this.videoStreamRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<VideoStreamRepository>(singletonCImpl, 31));
      this.litchiLicenseCheckerProvider = DoubleCheck.provider(new SwitchingProvider<LitchiLicenseChecker>(singletonCImpl, 29));
      this.speechServiceProvider = DoubleCheck.provider(new SwitchingProvider<SpeechService>(singletonCImpl, 30));
      // Built from a factory over twelve providers rather than from a SwitchingProvider id, so it
      // must come after all twelve are assigned.
      this.litchiFlightControllerProvider = DoubleCheck.provider(LitchiFlightControllerProvider_Factory.create(
          flightStateRepositoryProvider, remoteControllerRepositoryProvider, gimbalRepositoryProvider,
          cameraRepositoryProvider, preferenceRepositoryProvider, droneConnectionRepositoryProvider,
          droneRepositoryProvider, locationRepositoryProvider, deviceAltitudeRepositoryProvider,
          compassRepositoryProvider, flightsRepositoryProvider, applicationScopeProvider));
      // Comes after flightLogsRepositoryProvider is assigned, because the worker builder captures
      // that field's value here.
      this.flightLogsSyncWorkerFactoryProvider = FlightLogsSyncWorkerFactoryImpl.createFactory(
          FlightLogsSyncWorkerBuilder.create(flightLogsRepositoryProvider, IoDispatcherFactory.create()));
      // The same pattern for the flights worker, over flightsRepositoryProvider, which must also
      // be assigned first.
      this.flightsSyncWorkerFactoryProvider = FlightsSyncWorkerFactoryImpl.createFactory(
          FlightsSyncWorkerBuilder.create(flightsRepositoryProvider, IoDispatcherFactory.create()));
    }

    @Override
    public void inject(LitchiApplication litchiApplication) {
      // Hands the application a new HiltWorkerFactory each time it is injected; the worker map
      // behind it is how the two sync workers receive their repositories.
      LitchiApplicationMembersInjector.injectWorkerFactory(litchiApplication, hiltWorkerFactory());
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // No binding contributes to this set, so it is empty and Hilt keeps its default for the
      // fragment getContext behaviour.
      return Collections.<Boolean>emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call starts a new retained component under this singleton; that builder still needs a
      // SavedStateHandleHolder before build().
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Service components carry nothing, so this builder needs only the service itself.
      return new ServiceCBuilder();
    }

    /**
     * Builds each singleton binding on its first get(): the component wraps every one in
     * DoubleCheck, so one instance serves the application.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Chooses the case in get(); it is final, so one SwitchingProvider always builds the same
       * binding.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      /**
       * Builds a new instance on every call and reaches dependencies through the other providers'
       * get(), so the first request for one binding can build a chain. For example, asking first
       * for FlightLogsRepository (26) builds FlightStateRepository (16), the scope (9) and
       * AirdataFlightLogService (25), and that service in turn builds the OkHttpClient (7) and
       * PreferenceRepository (10).
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // ActivityManager
            return (T) ActivityManagerProvider.provideActivityManager(singletonCImpl.application());

          case 1: // AudioManager
            return (T) AudioManagerProvider.provideAudioManager(singletonCImpl.application());

          case 2: // ConnectivityManager
            return (T) ConnectivityManagerProvider.provideConnectivityManager(singletonCImpl.application());

          case 3: // LocationManager
            return (T) LocationManagerProvider.provideLocationManager(singletonCImpl.application());

          case 4: // SensorManager
            return (T) SensorManagerProvider.provideSensorManager(singletonCImpl.application());

          case 5: // WindowManager
            return (T) WindowManagerProvider.provideWindowManager(singletonCImpl.application());

          case 6: // WorkManager
            return (T) WorkManagerProvider.provideWorkManager(singletonCImpl.application());

          case 7: // OkHttpClient
            return (T) OkHttpClientProvider.provideOkHttpClient();

          case 8: // LCDatastoreManager
            return (T) LCDatastoreManagerProvider.provideDatastoreManager(singletonCImpl.context());

          case 9: // CoroutineScope
            // The application scope is given the default dispatcher directly, not through a
            // provider field.
            return (T) ApplicationCoroutineScopeFactory.provideScope(
                DefaultDispatcherFactory.provideDispatcher());

          case 10: // PreferenceRepository
            // Needs only the Context, so it can be built before any other binding exists.
            return (T) new PreferenceRepository(singletonCImpl.context());

          case 11: // LocationRepository
            // Reaching this case first builds the LocationManager (id 3) if it does not exist yet.
            return (T) new LocationRepository(singletonCImpl.locationManagerProvider.get());

          case 12: // CompassRepository
            // Built from the SensorManager and WindowManager only; no coroutine scope is passed.
            return (T) SensorWindowFactory.newInstance(
                singletonCImpl.sensorManagerProvider.get(), singletonCImpl.windowManagerProvider.get());

          case 13: // DeviceAltitudeRepository
            // Java evaluates these arguments left to right, so a first DeviceAltitudeRepository
            // request builds LocationManager and LocationRepository, then PreferenceRepository,
            // the SensorManager and the scope, as needed.
            return (T) DeviceAltitudeRepositoryFactory.newInstance(
                singletonCImpl.locationRepositoryProvider.get(),
                singletonCImpl.preferenceRepositoryProvider.get(), singletonCImpl.sensorManagerProvider.get(),
                singletonCImpl.applicationScopeProvider.get());

          case 14: // DroneConnectionRepository
            // The camera streamer instance is created here, inside the DroneConnectionRepository
            // binding, not as a separate binding.
            return (T) SingleSourceRepositoryFactory.newInstance(CameraStreamerFactory.createInstance());

          case 15: // DroneRepository
            // FlightsRepository (27) reads this binding too, so building the flights repository
            // first also builds the drone repository and everything listed here.
            return (T) DroneRepositoryFactory.newInstance(
                DroneIsConnectedDataSourceFactory.newInstance(), new DroneDeviceStatusDataSource(),
                DroneHealthInfoDataSourceFactory.newInstance(), new DroneProductTypeDataSource(),
                new DroneFirmwareVersionDataSource(), TelemetryClientFactory.createInstance(),
                singletonCImpl.applicationScopeProvider.get());

          case 16: // FlightStateRepository
            // Creates all these flight-controller data sources and a drone core on the first
            // FlightStateRepository request; FlightLogsRepository, MapViewModel and
            // LitchiFlightControllerProvider all read this binding.
            return (T) DroneDataSourcesFactory.newInstance(
                new FlightControllerDroneLocationDataSource(), new FlightControllerHomeLocationDataSource(),
                new DroneVelocityDataSource(), new DroneCompassHeadingDataSource(),
                new FlightControllerCompassCalibrationStatusDataSource(),
                new FlightControllerCompassHasErrorDataSource(), new DroneIsFlyingDataSource(),
                new FlightControllerMotorsOnDataSource(), new DroneFlightModeDataSource(),
                new DroneGPSSignalLevelDataSource(), new DroneSatelliteCountDataSource(),
                new DroneRemoteControllerFlightModeDataSource(),
                new FlightControllerIsLandingConfirmNeededDataSource(),
                FlightControllerHomeLocationIsSetDataSourceFactory.newInstance(),
                new FlightControllerUltrasonicHeightDataSource(),
                new FlightControllerUltrasonicBeingUsedDataSource(),
                new FlightControllerVisionPositioningEnabledDataSource(),
                new FlightControllerHeightLimitDataSource(), new FlightControllerHeightLimitRangeDataSource(),
                new FlightControllerRTHHeightDataSource(), new FlightControllerRTHHeightRangeDataSource(),
                new FlightControllerDistanceLimitEnabledDataSource(),
                new FlightControllerDistanceLimitDataSource(),
                new FlightControllerDistanceLimitRangeDataSource(), new FlightControllerIsConnectedDataSource(),
                new FlightControllerSideFlightDisabledDataSource(),
                new FlightControllerSmartRTHEnabledDataSource(), new FlightControllerFailsafeActionDataSource(),
                new FlightControllerSmartRTHInfoDataSource(), new FlightControllerSmartRTHCountdownDataSource(),
                new FlightControllerSmartRTHMaxRadiusDataSource(),
                PerceptionInfoRAWDataSourceFactory.newInstance(), new PerceptionObstacleRAWDataSource(),
                new FlightControllerBottomLightModeDataSource(), new FlightControllerTopLightModeDataSource(),
                DroneCoreFactory.createDroneCore(), singletonCImpl.applicationScopeProvider.get());

          case 17: // RemoteControllerRepository
            // The stick axes, wheel and button sources are created together with a video recorder
            // from its static factory, all when this case first runs.
            return (T) RemoteControllerRepositoryFactory.newInstance(
                new RemoteControllerIsConnectedDataSource(), new RemoteControllerLeftWheelDataSource(),
                new RemoteControllerLeftStickVerticalDataSource(),
                new RemoteControllerLeftStickHorizontalDataSource(),
                new RemoteControllerRightStickVerticalDataSource(),
                new RemoteControllerRightStickHorizontalDataSource(),
                new RemoteControllerCameraModeButtonDataSource(), new RemoteControllerShutterButtonDataSource(),
                new RemoteControllerRecordButtonDataSource(), new RemoteControllerGoHomeButtonDataSource(),
                new RemoteControllerPauseButtonDataSource(), new RemoteControllerCustomButton1DataSource(),
                RemoteControllerTypeDataSourceFactory.newInstance(), VideoRecorderFactory.createInstance(),
                singletonCImpl.applicationScopeProvider.get());

          case 18: // CameraRepository
            // Creates every main-camera data source and the camera command object at once, so the
            // first camera request, for example from MultiVideoChannelVM or VideoChannelVM, does
            // all of this setup.
            return (T) CameraRepositoryFactory.newInstance(
                new MainCameraModeDataSource(), new MainCameraModeRangeDataSource(),
                new MainCameraAEBSettingsDataSource(), MainCameraAEBRangeDataSourceFactory.newInstance(),
                new MainCameraBurstSettingsDataSource(), new MainCameraBurstRangeDataSource(),
                new MainCameraIntervalSettingsDataSource(), new MainCameraIntervalRangeDataSource(),
                new MainCameraIsRecordingDataSource(), new MainCameraIsShootingPhotoDataSource(),
                new MainCameraIsShootingPhotoNotAllowedDataSource(),
                new MainCameraIsShootingIntervalDataSource(), new MainCameraIntervalCountdownDataSource(),
                new MainCameraRecordTimeDataSource(), new MainCameraStreamSourceDataSource(),
                new MainCameraStreamSourceRangeDataSource(), new MainCameraThermalDisplayModeDataSource(),
                new MainCameraFocalLengthDataSource(),
                MainCameraHybridZoomFocalLengthDataSourceFactory.newInstance(),
                new MainCameraOpticalZoomFocalLengthDataSource(), new MainCameraOpticalZoomSpecDataSource(),
                new MainCameraDigitalZoomFactorDataSource(),
                new MainCameraDigitalZoomFactorByStrideDataSource(), new MainCameraZoomRatiosDataSource(),
                MainCameraZoomRatiosRangeDataSourceFactory.newInstance(), new MainCameraISODataSource(),
                new MainCameraShutterSpeedDataSource(), new MainCameraApertureDataSource(),
                new MainCameraExposureCompensationDataSource(), new MainCameraExposureSettingsDataSource(),
                new MainCameraExposureModeDataSource(), new MainCameraExposureModeRangeDataSource(),
                new MainCameraWhiteBalanceDataSource(), new MainCameraTypeDataSource(),
                new MainCameraAELockDataSource(), new MainCameraISORangeDataSource(),
                new MainCameraIsAutoISOSupportedDataSource(), new MainCameraShutterSpeedRangeDataSource(),
                new MainCameraIsAutoShutterSpeedSupportedDataSource(), new MainCameraApertureRangeDataSource(),
                new MainCameraExposureCompensationRangeDataSource(), new MainCameraPhotoSizeDataSource(),
                new MainCameraPhotoResolutionDataSource(), MainCameraOrientationDataSourceFactory.newInstance(),
                new MainCameraFocusModeDataSource(), MainCameraFocusStateDataSourceFactory.newInstance(),
                new MainCameraStorageInfosDataSource(), new MainCameraSDCardFullDataSource(),
                new MainCameraSDCardInsertedDataSource(), new MainCameraSDCardRemainSpaceDataSource(),
                new MainCameraSDCardTotalSpaceDataSource(), new MainCameraIsConnectedDataSource(),
                CameraCommandsFactory.createInstance(), singletonCImpl.applicationScopeProvider.get());

          case 19: // GimbalRepository
            // Built through the constructor rather than a factory, with a mission planner instance
            // alongside the two gimbal sources.
            return (T) new GimbalRepository(
                new GimbalAttitudeDataSource(), new GimbalVerticalShotEnabledDataSource(),
                MissionPlannerFactory.createInstance(), singletonCImpl.applicationScopeProvider.get());

          case 20: // BatteryChargePercentRepository
            return (T) MainBatteryChargePercentRepositoryFactory.newInstance(
                MainBatteryChargePercentDataSourceFactory.newInstance(),
                singletonCImpl.applicationScopeProvider.get());

          case 21: // AirlinkSignalQualityRepository
            return (T) AirlinkSignalQualityRepositoryFactory.newInstance(
                new AirlinkSignalQualityDataSource(), singletonCImpl.applicationScopeProvider.get());

          case 22: // ARRepository
            // Depends only on the application scope.
            return (T) new ARRepository(singletonCImpl.applicationScopeProvider.get());

          case 23: // AppBuildRepository
            return (T) AppBuildRepositoryFactory.newInstance(singletonCImpl.applicationScopeProvider.get());

          case 24: // TermsAndConditionsRepository
            // Needs the HTTP client and the scope; ParseSignupFragment and MainViewModel share
            // this one instance.
            return (T) TermsAndConditionsRepositoryFactory.newInstance(
                singletonCImpl.okHttpClientProvider.get(), singletonCImpl.applicationScopeProvider.get());

          case 25: // AirdataFlightLogService
            // Reads the HTTP client and preferences; FlightLogsRepository and SettingsViewModel
            // both hold this same service.
            return (T) AirdataFlightLogServiceFactory.newInstance(
                singletonCImpl.okHttpClientProvider.get(), singletonCImpl.preferenceRepositoryProvider.get());

          case 26: // FlightLogsRepository
            // Takes three singletons, so this get() cannot finish until FlightStateRepository and
            // AirdataFlightLogService are built; the flight-logs sync worker reaches it through
            // flightLogsRepositoryProvider.
            return (T) FlightLogsRepositoryFactory.newInstance(
                singletonCImpl.flightStateRepositoryProvider.get(),
                singletonCImpl.applicationScopeProvider.get(),
                singletonCImpl.airdataFlightLogServiceProvider.get());

          case 27: // FlightsRepository
            // The local data source gets the same application scope as the repository itself;
            // together with a network data source and DroneRepository (15), so the first flights
            // request also builds the drone repository.
            return (T) new FlightsRepository(
                new FlightsLocalDataSource(singletonCImpl.applicationScopeProvider.get()),
                new FlightsNetworkDataSourceImpl(), singletonCImpl.preferenceRepositoryProvider.get(),
                singletonCImpl.okHttpClientProvider.get(), singletonCImpl.droneRepositoryProvider.get(),
                singletonCImpl.applicationScopeProvider.get());

          case 28: // SoundPlayer
            // Uses the application Context, not an activity, together with the shared AudioManager
            // (id 1).
            return (T) new SoundPlayer(singletonCImpl.context(), singletonCImpl.audioManagerProvider.get());

          case 29: // LitchiLicenseChecker
            // The license checker reads the data store manager (id 8) and the ConnectivityManager
            // (id 2).
            return (T) new LitchiLicenseChecker(
                singletonCImpl.lCDatastoreManagerProvider.get(),
                singletonCImpl.connectivityManagerProvider.get());

          case 30: // SpeechService
            return (T) new SpeechService(singletonCImpl.context());

          case 31: // VideoStreamRepository
            // A gimbal controller is created here, alongside the application scope.
            return (T) new VideoStreamRepository(GimbalControllerFactory.createInstance(),
                singletonCImpl.applicationScopeProvider.get());
          // An id without a case fails here on its first get(), not when initialize() assigns it,
          // so a mismatched id shows up only at first use.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
