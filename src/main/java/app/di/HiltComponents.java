/*
 * Declares the tree of Dagger components and the modules each one installs. A singleton component
 * sits at the root with an activity-retained component beneath it, and activity, fragment, view,
 * view-with-fragment, view-model and service components lie further down. Each child is attached
 * through a small builder module that its parent lists in its own module array, so the nesting is
 * set by which parent names which builder module. Each component implements the injector
 * interfaces of the types it injects; adding an injectable screen means adding its injector
 * interface to the matching component.
 */
package app.di;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.mibelio.litchipilot.ui.activity.LitchiHubWebviewActivityComponent;
import com.mibelio.litchipilot.ui.fragment.CameraSettingsFragmentInjector;
import com.mibelio.litchipilot.ui.fragment.DroneSettingsFragmentInjector;
import com.mibelio.litchipilot.ui.fragment.VideoChannelFragmentInjector;
import com.mibelio.litchipilot.ui.fragment.GeneralSettingsFragmentInjector;
import com.mibelio.litchipilot.ui.fragment.LegalDocDialogFragmentInjector;
import com.mibelio.litchipilot.ui.fragment.MapFragmentInjector;
import com.mibelio.litchipilot.ui.viewmodel.VideoChannelViewModelModule;
import com.mibelio.litchipilot.ui.viewmodel.MainViewModelModule;
import com.mibelio.litchipilot.ui.viewmodel.MapViewModelModule;
import com.mibelio.litchipilot.ui.viewmodel.SettingsViewModelModule;
import com.mibelio.litchipilot.ui.viewmodel.FlightChooserViewModelModule;
import com.mibelio.litchipilot.ui.viewmodel.MultiVideoChannelViewModelModule;
import com.mibelio.litchipilot.ui.activity.FlightChooserActivityComponent;
import com.mibelio.litchipilot.ui.activity.MainActivityComponent;
import com.mibelio.litchipilot.ui.fragment.AboutSettingsFragmentInjector;
import com.mibelio.litchipilot.data.sync.FlightLogsSyncWorkerModule;
import com.mibelio.litchipilot.data.sync.FlightsSyncWorkerModule;

import binding.BindsSubcomponent;
import binding.ComponentDef;
import binding.SingletonDef;
import binding.SubcomponentModule;

import builders.ActivityComponentBuilderBase;
import builders.ActivityRetainedComponentBuilderSpec;
import builders.FragmentComponentBuilderSpec;
import builders.ServiceComponentBuilderSpec;
import builders.ViewComponentBuilderSpec;
import builders.ViewModelComponentBuilderSpec;
import builders.ViewWithFragmentComponentBuilderSpec;

import components.ActivityInjector;
import components.ActivityRetainedInjector;
import components.FragmentInjector;
import components.ServiceInjector;
import components.ViewInjector;
import components.ViewModelInjector;
import components.ViewWithFragmentInjector;

import app.di2.DispatcherProvider;
import app.di2.ScopeProvider;

import generated.GeneratedComponent;

import hiltscopes.ActivityRetainedScope;
import hiltscopes.ActivityScope;
import hiltscopes.FragmentScope;
import hiltscopes.ServiceScope;
import hiltscopes.ViewModelScope;
import hiltscopes.ViewScope;

import managers.ActivityLifecycle;
import managers.ActivityRetainedLifecycle;
import managers.ActivityRetainedManager;
import managers.ActivityScopeOwner;
import managers.ActivityViewModelHost;
import managers.RetainedLifecycleModule;
import hiltmodules.SavedStateHandleModule;
import managers.ServiceLifecycle;

import modulechecks.ModuleMarker;

import modules.ActivityModule;
import modules.ApplicationContextModule;

import parsedi.ParseInjector;
import parsedi.ParseModule;

import scopes.SingletonScope;

import singleton.SingletonComponentModule;

import speech.SingletonInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;

import com.parse.ui.ParseLoginActivity_GeneratedInjector;
import com.parse.ui.ParseLoginDispatchActivity_GeneratedInjector;
import com.parse.ui.ParseSignupFragment_GeneratedInjector;

public final class HiltComponents {

    /**
     * Root component, scoped as a singleton. Its modules supply application-wide bindings, the two
     * sync worker modules, Parse bindings, the worker factory, and the builders for the
     * activity-retained and service components. It implements AppComponent2, which BaseApplication
     * uses to inject the application.
     */
    @SingletonDef(modules = {ApplicationModule.class, ApplicationContextModule.class, DispatcherProvider.class, ScopeProvider.class, FlightLogsSyncWorkerModule.class, FlightsSyncWorkerModule.class, ParseModule.class, HiltWrapper_WorkerFactoryModule.class, ActivityRetainedComponentBuilderModule.class, ServiceComponentBuilderModule.class})
    @SingletonScope
    public static abstract class SingletonComponent implements AppComponent2, SingletonInjector, ParseInjector.Host, ActivityScopeOwner, ServiceLifecycle.Host, SingletonComponentModule, GeneratedComponent {
    }

    /**
     * Makes ActivityRetainedComponent a child of the component that lists this module, here
     * SingletonComponent.
     */
    @ModuleMarker
    @SubcomponentModule(subcomponents = {ActivityRetainedComponent.class})
    public interface ActivityRetainedComponentBuilderModule {
        // Binds the generated builder to the spec type, so the parent can hand out a builder
        // without naming the concrete interface.
        @BindsSubcomponent
        ActivityRetainedComponentBuilderSpec activityRetainedComponentBuilder(ActivityRetainedComponent.ActivityRetainedComponentBuilder activityRetainedComponentBuilder);
    }

    /**
     * Lives for the activity-retained scope. The KeyModule of each of the six view models sits
     * here, while the matching BindsModule sits in ViewModelComponent; every view model appears in
     * both lists, so keep them in step. It also lists the builder modules for ActivityComponent
     * and ViewModelComponent, making both its children.
     */
    @ComponentDef(modules = {FlightChooserViewModelModule.KeyModule.class, RetainedLifecycleModule.class, SavedStateHandleModule.class, ActivityComponentBuilderModule.class, ViewModelComponentBuilderModule.class, MainViewModelModule.KeyModule.class, MapViewModelModule.KeyModule.class, MultiVideoChannelViewModelModule.KeyModule.class, SettingsViewModelModule.KeyModule.class, VideoChannelViewModelModule.KeyModule.class})
    @ActivityRetainedScope
    public static abstract class ActivityRetainedComponent implements ActivityRetainedInjector, ActivityRetainedManager.ViewModelFactoryHost, ActivityRetainedLifecycle, GeneratedComponent {

        // Builder for this component, exposed as ActivityRetainedComponentBuilderSpec by
        // ActivityRetainedComponentBuilderModule.
        @ComponentDef.ComponentBuilderDef
        public interface ActivityRetainedComponentBuilder extends ActivityRetainedComponentBuilderSpec {
        }
    }

    /**
     * Attaches ActivityComponent under ActivityRetainedComponent, which lists this module.
     */
    @ModuleMarker
    @SubcomponentModule(subcomponents = {ActivityComponent.class})
    public interface ActivityComponentBuilderModule {
        // Lets the parent hand out an ActivityComponentBuilderBase backed by the activity builder.
        @BindsSubcomponent
        ActivityComponentBuilderBase activityComponentBuilder(ActivityComponent.ActivityComponentBuilder activityComponentBuilder);
    }

    /**
     * One instance per activity scope. It implements the injectors for the flight chooser, hub
     * webview and main activities plus the two Parse login activities. It also provides default
     * view-model factories and lists the builders for the fragment and view components.
     */
    @ComponentDef(modules = {ActivityModule.class, HiltWrapper_DefaultViewModelFactories_ActivityModule.class, FragmentComponentBuilderModule.class, ViewComponentBuilderModule.class})
    @ActivityScope
    public static abstract class ActivityComponent implements FlightChooserActivityComponent, LitchiHubWebviewActivityComponent, MainActivityComponent, ParseLoginActivity_GeneratedInjector, ParseLoginDispatchActivity_GeneratedInjector, ActivityInjector, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, ActivityLifecycle.Host, ActivityViewModelHost.Host, GeneratedComponent {

        // Builder exposed through ActivityComponentBuilderModule.
        @ComponentDef.ComponentBuilderDef
        public interface ActivityComponentBuilder extends ActivityComponentBuilderBase {
        }
    }

    /**
     * Attaches ViewComponent under ActivityComponent, so plain views resolve against activity
     * bindings and never fragment ones.
     */
    @ModuleMarker
    @SubcomponentModule(subcomponents = {ViewComponent.class})
    public interface ViewComponentBuilderModule {
        // Exposes the view builder as ViewComponentBuilderSpec.
        @BindsSubcomponent
        ViewComponentBuilderSpec viewComponentBuilder(ViewComponent.ViewComponentBuilder viewComponentBuilder);
    }

    /**
     * View-scoped component with no modules of its own, so every binding it uses comes from its
     * ancestors.
     */
    @ComponentDef
    @ViewScope
    public static abstract class ViewComponent implements ViewInjector, GeneratedComponent {

        @ComponentDef.ComponentBuilderDef
        public interface ViewComponentBuilder extends ViewComponentBuilderSpec {
        }
    }

    /**
     * Attaches FragmentComponent under ActivityComponent.
     */
    @ModuleMarker
    @SubcomponentModule(subcomponents = {FragmentComponent.class})
    public interface FragmentComponentBuilderModule {
        @BindsSubcomponent
        FragmentComponentBuilderSpec fragmentComponentBuilder(FragmentComponent.FragmentComponentBuilder fragmentComponentBuilder);
    }

    /**
     * Fragment-scoped component implementing the injectors for the about, camera, drone and
     * general settings fragments, the video channel, legal dialog and map fragments, and the Parse
     * signup fragment. Its only module adds the builder for ViewWithFragmentComponent.
     */
    @ComponentDef(modules = {ViewWithFragmentComponentBuilderModule.class})
    @FragmentScope
    public static abstract class FragmentComponent implements AboutSettingsFragmentInjector, CameraSettingsFragmentInjector, DroneSettingsFragmentInjector, GeneralSettingsFragmentInjector, VideoChannelFragmentInjector, LegalDocDialogFragmentInjector, MapFragmentInjector, ParseSignupFragment_GeneratedInjector, FragmentInjector, DefaultViewModelFactories.FragmentEntryPoint, ActivityViewModelHost.FragmentHost, GeneratedComponent {

        @ComponentDef.ComponentBuilderDef
        public interface FragmentComponentBuilder extends FragmentComponentBuilderSpec {
        }
    }

    /**
     * Attaches ViewWithFragmentComponent under FragmentComponent.
     */
    @ModuleMarker
    @SubcomponentModule(subcomponents = {ViewWithFragmentComponent.class})
    public interface ViewWithFragmentComponentBuilderModule {
        @BindsSubcomponent
        ViewWithFragmentComponentBuilderSpec viewWithFragmentComponentBuilder(ViewWithFragmentComponent.ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder);
    }

    /**
     * Uses the same view scope as ViewComponent but hangs under FragmentComponent rather than
     * ActivityComponent, which gives its views access to fragment bindings.
     */
    @ComponentDef
    @ViewScope
    public static abstract class ViewWithFragmentComponent implements ViewWithFragmentInjector, GeneratedComponent {

        @ComponentDef.ComponentBuilderDef
        public interface ViewWithFragmentComponentBuilder extends ViewWithFragmentComponentBuilderSpec {
        }
    }

    /**
     * Attaches ViewModelComponent under ActivityRetainedComponent, so view models resolve against
     * activity-retained bindings rather than activity ones.
     */
    @ModuleMarker
    @SubcomponentModule(subcomponents = {ViewModelComponent.class})
    public interface ViewModelComponentBuilderModule {
        @BindsSubcomponent
        ViewModelComponentBuilderSpec viewModelComponentBuilder(ViewModelComponent.ViewModelComponentBuilder viewModelComponentBuilder);
    }

    /**
     * View-model-scoped component holding the BindsModule half of each view-model registration and
     * the view-model factory module. It implements the factories entry point that
     * HiltViewModelFactory reads.
     */
    @ComponentDef(modules = {FlightChooserViewModelModule.BindsModule.class, HiltWrapper_HiltViewModelFactory_ViewModelModule.class, MainViewModelModule.BindsModule.class, MapViewModelModule.BindsModule.class, MultiVideoChannelViewModelModule.BindsModule.class, SettingsViewModelModule.BindsModule.class, VideoChannelViewModelModule.BindsModule.class})
    @ViewModelScope
    public static abstract class ViewModelComponent implements ViewModelInjector, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {

        @ComponentDef.ComponentBuilderDef
        public interface ViewModelComponentBuilder extends ViewModelComponentBuilderSpec {
        }
    }

    /**
     * Attaches ServiceComponent directly under SingletonComponent, so services see only
     * application-level bindings.
     */
    @ModuleMarker
    @SubcomponentModule(subcomponents = {ServiceComponent.class})
    public interface ServiceComponentBuilderModule {
        @BindsSubcomponent
        ServiceComponentBuilderSpec serviceComponentBuilder(ServiceComponent.ServiceComponentBuilder serviceComponentBuilder);
    }

    /**
     * Service-scoped component with no modules of its own.
     */
    @ComponentDef
    @ServiceScope
    public static abstract class ServiceComponent implements ServiceInjector, GeneratedComponent {

        @ComponentDef.ComponentBuilderDef
        public interface ServiceComponentBuilder extends ServiceComponentBuilderSpec {
        }
    }
}
