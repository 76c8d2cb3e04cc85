/*
 * Wires the dependency graph behind SilentLocationsViewModel through nested components. A
 * singleton component holds providers for the use-case scheduler and handler, the remote service
 * and two remote data sources. An activity-retained component supplies the retained lifecycle and
 * hands out activity components. A view-model component builds the view model from singleton
 * pieces plus fresh use cases. Control runs from builder to component to provider: each provider's
 * get switches on an integer id to pick what to construct and pulls dependencies from sibling
 * providers. Providers wrapped with DoubleCheck create their object once and return it thereafter.
 */
package callid.name.announcer;

import android.app.Activity;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import callid.name.announcer.geofence.modules.NetWorkModule_ProvideRemoteServiceFactory;
import callid.name.announcer.geofence.modules.NetWorkModule_ProvideUseCaseHandlerFactory;
import callid.name.announcer.geofence.modules.NetWorkModule_ProvideUseCaseSchedulerFactory;
import callid.name.announcer.geofence.remote.RemoteService;
import callid.name.announcer.geofence.repos.AutoCompleteRepository;
import callid.name.announcer.geofence.repos.FindPlaceRepository;
import callid.name.announcer.geofence.ui.SilentLocationsActivity;
import callid.name.announcer.geofence.useCases.UseCaseHandler;
import callid.name.announcer.geofence.useCases.UseCaseScheduler;
import callid.name.announcer.geofence.useCases.autoComplete.AutoComplete;
import callid.name.announcer.geofence.useCases.autoComplete.AutoCompleteRemoteDataSource;
import callid.name.announcer.geofence.useCases.autoComplete.AutoCompleteRemoteRemoteDataSourceImpl;
import callid.name.announcer.geofence.useCases.searchPlaces.FindPlace;
import callid.name.announcer.geofence.useCases.searchPlaces.FindPlaceRemoteDataSource;
import callid.name.announcer.geofence.useCases.searchPlaces.FindPlaceRemoteDataSourceImpl;
import callid.name.announcer.geofence.viewModel.SilentLocationsViewModel;
import callid.name.announcer.geofence.viewModel.SilentLocationsViewModel_HiltModules;

import com.google.common.collect.ImmutableMap;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class HiltComponents {

  /**
   * The builder holds no state, so build2 can be called straight away.
   */
  public static SingletonComponentBuilder builder() {
    return new SingletonComponentBuilder();
  }


  public static final class SingletonComponentBuilder {
    private SingletonComponentBuilder() {
    }


    /**
     * The module is passed to Preconditions.checkNotNull and then dropped. build2 does not use it.
     */
    @Deprecated
    public SingletonComponentBuilder withApplicationModule(
        ApplicationContextModule applicationModule) {
      Preconditions.checkNotNull(applicationModule);
      return this;
    }



    /**
     * Each call returns a new, independent component with its own provider caches.
     */
    public ApplicationInjectorBase build2() {
      return new SingletonComponentImpl();
    }
  }

  private static final class SingletonComponentImpl extends ApplicationInjectorBase {
    /**
     * Self-reference handed to providers so their get methods can reach sibling provider fields.
     */
    private final SingletonComponentImpl singletonComponent = this;
    private Provider<UseCaseScheduler> useCaseSchedulerProvider;
    private Provider<UseCaseHandler> useCaseHandlerProvider;
    private Provider<RemoteService> remoteServiceProvider;
    private Provider<FindPlaceRemoteDataSourceImpl> findPlaceRemoteDataSourceImplProvider;
    private Provider<FindPlaceRemoteDataSource> findPlaceRemoteDataSourceProvider;
    private Provider<AutoCompleteRemoteRemoteDataSourceImpl> autoCompleteRemoteDataSourceImplProvider;
    private Provider<AutoCompleteRemoteDataSource> autoCompleteRemoteDataSourceProvider;

    private SingletonComponentImpl() {

      initialize();

    }

    /**
     * Every provider field is assigned here before any get can run, because each SingletonProvider
     * reads sibling fields such as remoteServiceProvider while building. The DoubleCheck wraps
     * make the scheduler, handler, remote service and both data-source interfaces single instances
     * within this component.
     */
    @SuppressWarnings("unchecked")
    private void initialize() {

      this.useCaseSchedulerProvider = DoubleCheck.provider(new SingletonProvider<UseCaseScheduler>(singletonComponent, 1));
      this.useCaseHandlerProvider = DoubleCheck.provider(new SingletonProvider<UseCaseHandler>(singletonComponent, 0));
      this.remoteServiceProvider = DoubleCheck.provider(new SingletonProvider<RemoteService>(singletonComponent, 3));
      // This Impl provider is not cached itself, so a direct get would build a new data source
      // each time. The wrapper on the next line caches it, and consumers read the wrapper.
      this.findPlaceRemoteDataSourceImplProvider = new SingletonProvider<>(singletonComponent, 2);
      this.findPlaceRemoteDataSourceProvider = DoubleCheck.provider((Provider) findPlaceRemoteDataSourceImplProvider);
      this.autoCompleteRemoteDataSourceImplProvider = new SingletonProvider<>(singletonComponent, 4);
      this.autoCompleteRemoteDataSourceProvider = DoubleCheck.provider((Provider) autoCompleteRemoteDataSourceImplProvider);
    }

    /**
     * Performs no member injection on the application.
     */
    @Override
    public void injectApplication(CNAApplication application) {
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedComponentBuilder(singletonComponent);
    }

    /**
     * Its build produces a retained component linked only to the singleton component.
     */
    private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
      private final SingletonComponentImpl singletonComponent;

      private SavedStateHandleHolder savedStateHandleHolder;

      private ActivityRetainedComponentBuilder(SingletonComponentImpl singletonComponent) {
        this.singletonComponent = singletonComponent;
      }

      @Override
      public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
        this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
        return this;
      }

      @Override
      public ActivityComponentBase build() {
        return new ActivityRetainedComponentImpl(singletonComponent);
      }
    }

    /**
     * Creates per-activity components that share one retained component and one singleton
     * component.
     */
    private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
      private final SingletonComponentImpl singletonComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private Activity activity;

      private ActivityComponentBuilder(SingletonComponentImpl singletonComponent,
          ActivityRetainedComponentImpl activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
      }

      @Override
      public ActivityComponentBuilder activity(Activity activity) {
        this.activity = Preconditions.checkNotNull(activity);
        return this;
      }

      @Override
      public SilentLocationsActivityBase build() {
        // Throws if activity was never supplied, so activity(...) must be called before build.
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityComponentImpl(singletonComponent, activityRetainedComponent, activity);
      }
    }

    private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
      private final SingletonComponentImpl singletonComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private SavedStateHandle savedStateOwner;

      private ViewModelLifecycle hiltComponentContext;

      private ViewModelComponentBuilder(SingletonComponentImpl singletonComponent,
          ActivityRetainedComponentImpl activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
      }

      @Override
      public ViewModelComponentBase build() {
        // Both the SavedStateHandle and the ViewModelLifecycle must have been supplied, in either
        // order, or build throws.
        Preconditions.checkBuilderRequirement(savedStateOwner, SavedStateHandle.class);
        Preconditions.checkBuilderRequirement(hiltComponentContext, ViewModelLifecycle.class);
        return new ViewModelComponentImpl(singletonComponent, activityRetainedComponent, savedStateOwner, hiltComponentContext);
      }

      @Override
      public ViewModelComponentBuilder savedStateHandle(SavedStateHandle savedStateOwner) {
        this.savedStateOwner = Preconditions.checkNotNull(savedStateOwner);
        return this;
      }

      @Override
      public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle hiltComponentContext) {
        this.hiltComponentContext = Preconditions.checkNotNull(hiltComponentContext);
        return this;
      }
    }

    /**
     * Its lifecycle provider is cached, so every getActivityRetainedLifecycle call on one retained
     * component returns the same object.
     */
    private static final class ActivityRetainedComponentImpl extends ActivityComponentBase {
      private final ActivityRetainedComponentImpl activityRetainedComponent = this;

      private final SingletonComponentImpl singletonComponent;

      private Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

      private ActivityRetainedComponentImpl(SingletonComponentImpl singletonComponent) {
        this.singletonComponent = singletonComponent;

        initialize();

      }

      @SuppressWarnings("unchecked")
      private void initialize() {
        this.activityRetainedLifecycleProvider = DoubleCheck.provider(new ActivityRetainedProvider<>(singletonComponent, activityRetainedComponent, 0));
      }

      @Override
      public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
        return new ActivityComponentBuilder(singletonComponent, activityRetainedComponent);
      }

      @Override
      public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return activityRetainedLifecycleProvider.get();
      }

      /**
       * Only id 0 is defined; any other id throws AssertionError when get runs.
       */
      private static final class ActivityRetainedProvider<T> implements Provider<T> {
        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          switch (id) {
            case 0: // dagger.hilt.android.ActivityRetainedLifecycle
            return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

            default: throw new AssertionError(id);
          }
        }

        private final SingletonComponentImpl singletonComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final int id;

        ActivityRetainedProvider(SingletonComponentImpl singletonComponent,
            ActivityRetainedComponentImpl activityRetainedComponent, int id) {
          this.singletonComponent = singletonComponent;
          this.activityRetainedComponent = activityRetainedComponent;
          this.id = id;
        }
      }
    }

    private static final class ViewModelComponentImpl extends ViewModelComponentBase {
      private final ViewModelComponentImpl viewModelComponent = this;

      private final SingletonComponentImpl singletonComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private Provider<SilentLocationsViewModel> silentLocationsViewModelProvider;

      private ViewModelComponentImpl(SingletonComponentImpl singletonComponent,
          ActivityRetainedComponentImpl activityRetainedComponent, SavedStateHandle savedStateOwner,
          ViewModelLifecycle hiltComponentContext) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;

        initialize(savedStateOwner, hiltComponentContext);

      }

      /**
       * Each call builds a new AutoComplete and repository, but the repository gets the singleton
       * component's cached autocomplete data source.
       */
      private AutoComplete createAutoComplete() {
        return new AutoComplete(createAutoCompleteRepository());
      }

      private AutoCompleteRepository createAutoCompleteRepository() {
        return new AutoCompleteRepository(singletonComponent.autoCompleteRemoteDataSourceProvider.get());
      }

      /**
       * Builds a new FindPlace and repository around the shared find-place data source.
       */
      private FindPlace createFindPlace() {
        return new FindPlace(createFindPlaceRepository());
      }

      private FindPlaceRepository createFindPlaceRepository() {
        return new FindPlaceRepository(singletonComponent.findPlaceRemoteDataSourceProvider.get());
      }

      @SuppressWarnings("unchecked")
      private void initialize(SavedStateHandle savedStateOwner,
          final ViewModelLifecycle hiltComponentContext) {
        // Not wrapped in DoubleCheck, so every get constructs a new view model.
        this.silentLocationsViewModelProvider = new ViewModelProvider<SilentLocationsViewModel>(singletonComponent, activityRetainedComponent, viewModelComponent, 0);
      }

      @Override
      public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
        // Keyed by the view model's fully qualified class name, which LazyClassKeyMap matches
        // against Class keys on lookup; the raw cast adapts the typed provider to
        // Provider<ViewModel>.
        return LazyClassKeyMap.<Provider<ViewModel>>of(ImmutableMap.<String, Provider<ViewModel>>of("callid.name.announcer.geofence.viewModel.SilentLocationsViewModel", (Provider) silentLocationsViewModelProvider));
      }

      @Override
      public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        // Empty, so none of these view models is built through assisted injection.
        return ImmutableMap.<Class<?>, Object>of();
      }

      private static final class ViewModelProvider<T> implements Provider<T> {
        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          switch (id) {
            case 0: // callid.name.announcer.geofence.viewModel.SilentLocationsViewModel 
            // Combines the singleton-scoped handler with freshly built FindPlace and AutoComplete
            // use cases.
            return (T) new SilentLocationsViewModel(singletonComponent.useCaseHandlerProvider.get(), viewModelComponent.createFindPlace(), viewModelComponent.createAutoComplete());

            default: throw new AssertionError(id);
          }
        }

        private final SingletonComponentImpl singletonComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final ViewModelComponentImpl viewModelComponent;

        private final int id;

        ViewModelProvider(SingletonComponentImpl singletonComponent,
            ActivityRetainedComponentImpl activityRetainedComponent,
            ViewModelComponentImpl viewModelComponent, int id) {
          this.singletonComponent = singletonComponent;
          this.activityRetainedComponent = activityRetainedComponent;
          this.viewModelComponent = viewModelComponent;
          this.id = id;
        }
      }
    }

    @SuppressWarnings("unchecked")
    private static final class SingletonProvider<T> implements Provider<T> {
      SingletonProvider(SingletonComponentImpl singletonComponent, int id) {
        this.singletonComponent = singletonComponent;
        this.id = id;
      }

      @Override
      public T get() {
        switch (id) {
          case 0: // callid.name.announcer.geofence.useCases.UseCaseHandler 
          return (T) NetWorkModule_ProvideUseCaseHandlerFactory.provideUseCaseHandler(singletonComponent.useCaseSchedulerProvider.get());

          case 1: // callid.name.announcer.geofence.useCases.UseCaseScheduler 
          return (T) NetWorkModule_ProvideUseCaseSchedulerFactory.provideUseCaseScheduler();

          case 2: // callid.name.announcer.geofence.useCases.searchPlaces.FindPlaceRemoteDataSourceImpl 
          return (T) new FindPlaceRemoteDataSourceImpl(singletonComponent.remoteServiceProvider.get());

          case 3: // callid.name.announcer.geofence.remote.RemoteService 
          return (T) NetWorkModule_ProvideRemoteServiceFactory.provideRemoteService();

          case 4: // callid.name.announcer.geofence.useCases.autoComplete.AutoCompleteRemoteRemoteDataSourceImpl 
          return (T) new AutoCompleteRemoteRemoteDataSourceImpl(singletonComponent.remoteServiceProvider.get());

          // Only the five ids set in initialize reach get; any other fails fast.
          default: throw new AssertionError(id);
        }
      }

      private final SingletonComponentImpl singletonComponent;

      private final int id;
    }
  }

  private static final class ActivityComponentImpl extends SilentLocationsActivityBase {
    private final ActivityComponentImpl self = this;

    private final SingletonComponentImpl singletonComponent;

    private final SingletonComponentImpl.ActivityRetainedComponentImpl activityRetainedComponent;

    private ActivityComponentImpl(SingletonComponentImpl singletonComponent,
        SingletonComponentImpl.ActivityRetainedComponentImpl activityRetainedComponent, Activity activity) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Pairs the view model key map with a new ViewModelComponentBuilder bound to this activity's
      // retained component, so each view model creation gets its own ViewModelComponentImpl.
      return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new SingletonComponentImpl.ViewModelComponentBuilder(singletonComponent, activityRetainedComponent));
    }

    /**
     * A one-element key map built from the view model key module.
     */
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>of(SilentLocationsViewModel_HiltModules.KeyModule.provide(), true));
    }

    /**
     * Performs no member injection on the activity.
     */
    @Override
    public void injectSilentLocationsActivity(SilentLocationsActivity silentLocationsActivity) {
    }
  }
}
