/*
 * Supplies FindPlace objects: get pulls a FindPlaceRepository from the held provider on each call
 * and hands it to newInstance, so every get returns a new FindPlace.
 */
package callid.name.announcer.geofence.useCases.searchPlaces;

import callid.name.announcer.geofence.repos.FindPlaceRepository;

import javax.inject.Provider;

public final class FindPlace_Factory implements Provider {
  private final Provider<FindPlaceRepository> mFindPlaceRepositoryProvider;

  public FindPlace_Factory(Provider<FindPlaceRepository> mFindPlaceRepositoryProvider) {
    this.mFindPlaceRepositoryProvider = mFindPlaceRepositoryProvider;
  }

  @Override
  public FindPlace get() {
    return newInstance(mFindPlaceRepositoryProvider.get());
  }

  public static FindPlace_Factory create(Provider<FindPlaceRepository> mFindPlaceRepositoryProvider) {
    return new FindPlace_Factory(mFindPlaceRepositoryProvider);
  }

  /**
   * Callers that already hold a repository can build a FindPlace here without going through a
   * provider.
   */
  public static FindPlace newInstance(FindPlaceRepository mFindPlaceRepository) {
    return new FindPlace(mFindPlaceRepository);
  }
}
