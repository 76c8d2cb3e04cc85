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
import callid.name.announcer.geofence.viewModel.SilentLocationsViewModel_HiltModules_KeyModule_ProvideFactory;

import com.google.common.collect.d1;
import com.google.common.collect.o1;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * Dependency graph for the app. A singleton component owns the geofence network providers.
 * Activity-retained, activity and view-model components sit below it, and each holds references to
 * its parents.
 */
public final class HiltComponents {

  public static SingletonComponentBuilder builder() {
    return new SingletonComponentBuilder();
  }


  public static final class SingletonComponentBuilder {
    private SingletonComponentBuilder() {
    }


    /**
     * The module is passed to Preconditions.b and then dropped. build2 does not use it.
     */
    @Deprecated
    public SingletonComponentBuilder withApplicationModule(
        ApplicationContextModule applicationModule) {
      Preconditions.b(applicationModule);
      return this;
    }



    /**
     * Each call returns a new, separate singleton graph.
     */
    public ApplicationInjectorBase build2() {
      return new SingletonComponentImpl();
    }
  }

  private static final class SingletonComponentImpl extends ApplicationInjectorBase {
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
     * Each id selects a case in SingletonProvider.get. Cases 0, 2 and 4 read other provider
     * fields, so all fields are assigned here before any get. The implementation providers for ids
     * 2 and 4 are stored as they are. The interface-typed fields wrap them.
     */
    @SuppressWarnings("unchecked")
    private void initialize() {

      this.useCaseSchedulerProvider = dagger.internal.a_2.a(new SingletonProvider<UseCaseScheduler>(singletonComponent, 1));
      this.useCaseHandlerProvider = dagger.internal.a_2.a(new SingletonProvider<UseCaseHandler>(singletonComponent, 0));
      this.remoteServiceProvider = dagger.internal.a_2.a(new SingletonProvider<RemoteService>(singletonComponent, 3));
      this.findPlaceRemoteDataSourceImplProvider = new SingletonProvider<>(singletonComponent, 2);
      this.findPlaceRemoteDataSourceProvider = dagger.internal.a_2.a(findPlaceRemoteDataSourceImplProvider);
      this.autoCompleteRemoteDataSourceImplProvider = new SingletonProvider<>(singletonComponent, 4);
      this.autoCompleteRemoteDataSourceProvider = dagger.internal.a_2.a(autoCompleteRemoteDataSourceImplProvider);
    }

    /**
     * Nothing is injected into the application.
     */
    @Override
    public void injectApplication(CNAApplication application) {
    }

    @Override
    public callid.name.announcer.ActivityRetainedComponentBuilder b() {
      return new ActivityRetainedComponentBuilder(singletonComponent);
    }

    private static final class ActivityRetainedComponentBuilder implements callid.name.announcer.ActivityRetainedComponentBuilder {
      private final SingletonComponentImpl singletonComponent;

      private ActivityRetainedComponentBuilder(SingletonComponentImpl singletonComponent) {
        this.singletonComponent = singletonComponent;
      }

      @Override
      public ActivityComponentBase build() {
        return new ActivityRetainedComponentImpl(singletonComponent);
      }
    }

    private static final class ActivityComponentBuilder implements callid.name.announcer.ActivityComponentBuilder {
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
        this.activity = Preconditions.b(activity);
        return this;
      }

      @Override
      public SilentLocationsActivityBase build() {
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityComponentImpl(singletonComponent, activityRetainedComponent, activity);
      }
    }

    private static final class ViewModelComponentBuilder implements callid.name.announcer.ViewModelComponentBuilder {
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
        Preconditions.checkBuilderRequirement(savedStateOwner, SavedStateHandle.class);
        Preconditions.checkBuilderRequirement(hiltComponentContext, ViewModelLifecycle.class);
        return new ViewModelComponentImpl(singletonComponent, activityRetainedComponent, savedStateOwner, hiltComponentContext);
      }

      @Override
      public ViewModelComponentBuilder savedStateHandle(SavedStateHandle savedStateOwner) {
        this.savedStateOwner = Preconditions.b(savedStateOwner);
        return this;
      }

      @Override
      public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle hiltComponentContext) {
        this.hiltComponentContext = Preconditions.b(hiltComponentContext);
        return this;
      }
    }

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
        this.activityRetainedLifecycleProvider = dagger.internal.a_2.a(new ActivityRetainedProvider<>(singletonComponent, activityRetainedComponent, 0));
      }

      @Override
      public callid.name.announcer.ActivityComponentBuilder a() {
        return new ActivityComponentBuilder(singletonComponent, activityRetainedComponent);
      }

      @Override
      public ActivityRetainedLifecycle b() {
        return activityRetainedLifecycleProvider.get();
      }

      /**
       * Dispatches on id. Only id 0 exists; any other id throws AssertionError.
       */
      private static final class ActivityRetainedProvider<T> implements Provider<T> {
        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          switch (id) {
            case 0: // dagger.hilt.android.ActivityRetainedLifecycle
            return (T) dagger.hilt.android.internal.managers.c_2.a();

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
       * Each call creates a new use case and repository. The remote data source under them comes
       * from the singleton graph.
       */
      private AutoComplete createAutoComplete() {
        return new AutoComplete(createAutoCompleteRepository());
      }

      private AutoCompleteRepository createAutoCompleteRepository() {
        return new AutoCompleteRepository(singletonComponent.autoCompleteRemoteDataSourceProvider.get());
      }

      private FindPlace createFindPlace() {
        return new FindPlace(createFindPlaceRepository());
      }

      private FindPlaceRepository createFindPlaceRepository() {
        return new FindPlaceRepository(singletonComponent.findPlaceRemoteDataSourceProvider.get());
      }

      @SuppressWarnings("unchecked")
      private void initialize(SavedStateHandle savedStateOwner,
          final ViewModelLifecycle hiltComponentContext) {
        // This provider is not wrapped. Each get therefore builds a new SilentLocationsViewModel
        // with new FindPlace and AutoComplete instances.
        this.silentLocationsViewModelProvider = new ViewModelProvider<SilentLocationsViewModel>(singletonComponent, activityRetainedComponent, viewModelComponent, 0);
      }

      @Override
      public Map<String, Provider<ViewModel>> a() {
        return d1.s("callid.name.announcer.geofence.viewModel.SilentLocationsViewModel", (Provider) silentLocationsViewModelProvider);
      }

      private static final class ViewModelProvider<T> implements Provider<T> {
        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          switch (id) {
            case 0: // callid.name.announcer.geofence.viewModel.SilentLocationsViewModel 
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

    /**
     * The id selects the binding: 0 handler, 1 scheduler, 2 find-place source, 3 remote service, 4
     * autocomplete source. Any other id throws AssertionError.
     */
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

          default: throw new AssertionError(id);
        }
      }

      private final SingletonComponentImpl singletonComponent;

      private final int id;
    }
  }

  /**
   * Declared at top level, so it refers to the retained component by its qualified nested name.
   * The activity argument is not stored.
   */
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
    public dagger.hilt.android.internal.lifecycle.a_2.b_2 a() {
      return dagger.hilt.android.internal.lifecycle.b_2.a(getViewModelKeys(), new SingletonComponentImpl.ViewModelComponentBuilder(singletonComponent, activityRetainedComponent));
    }

    /**
     * A one-element set built from the view model key factory.
     */
    public Set<String> getViewModelKeys() {
      return o1.M(SilentLocationsViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    }

    @Override
    public void injectSilentLocationsActivity(SilentLocationsActivity silentLocationsActivity) {
    }
  }
}
