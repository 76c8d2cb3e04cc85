/*
 * Produces SilentLocationsViewModel instances from three providers. The constructor and create
 * only store the providers; each get fetches a UseCaseHandler, a FindPlace and an AutoComplete, in
 * that order, and passes them to newInstance, which forwards them to the view model constructor in
 * the same order.
 */
package callid.name.announcer.geofence.viewModel;

import callid.name.announcer.geofence.useCases.UseCaseHandler;
import callid.name.announcer.geofence.useCases.autoComplete.AutoComplete;
import callid.name.announcer.geofence.useCases.searchPlaces.FindPlace;

import javax.inject.Provider;

public final class SilentLocationsViewModel_Factory implements Provider {
  private final Provider<UseCaseHandler> mUseCaseHandlerProvider;

  private final Provider<FindPlace> mFindPlaceProvider;

  private final Provider<AutoComplete> mAutoCompleteProvider;

  public SilentLocationsViewModel_Factory(Provider<UseCaseHandler> mUseCaseHandlerProvider,
      Provider<FindPlace> mFindPlaceProvider, Provider<AutoComplete> mAutoCompleteProvider) {
    this.mUseCaseHandlerProvider = mUseCaseHandlerProvider;
    this.mFindPlaceProvider = mFindPlaceProvider;
    this.mAutoCompleteProvider = mAutoCompleteProvider;
  }

  @Override
  public SilentLocationsViewModel get() {
    // A new view model is built on every call; whether the three dependencies are shared or new
    // depends on what each provider returns.
    return newInstance(mUseCaseHandlerProvider.get(), mFindPlaceProvider.get(), mAutoCompleteProvider.get());
  }

  public static SilentLocationsViewModel_Factory create(Provider<UseCaseHandler> mUseCaseHandlerProvider,
      Provider<FindPlace> mFindPlaceProvider, Provider<AutoComplete> mAutoCompleteProvider) {
    return new SilentLocationsViewModel_Factory(mUseCaseHandlerProvider, mFindPlaceProvider, mAutoCompleteProvider);
  }

  /**
   * Usable without providers when all three dependencies are already at hand.
   */
  public static SilentLocationsViewModel newInstance(UseCaseHandler mUseCaseHandler,
      FindPlace mFindPlace, AutoComplete mAutoComplete) {
    return new SilentLocationsViewModel(mUseCaseHandler, mFindPlace, mAutoComplete);
  }
}
