/*
 * Builds a FindPlaceRepository around a FindPlaceRemoteDataSource. get pulls the data source from
 * the stored provider and passes it to newInstance, which calls the constructor directly. create
 * makes a new factory on each call because each factory is bound to the provider it was given.
 */
package callid.name.announcer.geofence.repos;

import callid.name.announcer.geofence.useCases.searchPlaces.FindPlaceRemoteDataSource;

import javax.inject.Provider;

public final class FindPlaceRepository_Factory implements Provider<FindPlaceRepository> {
  private final Provider<FindPlaceRemoteDataSource> mFindPlaceRemoteDataSourceProvider;

  public FindPlaceRepository_Factory(
      Provider<FindPlaceRemoteDataSource> mFindPlaceRemoteDataSourceProvider) {
    this.mFindPlaceRemoteDataSourceProvider = mFindPlaceRemoteDataSourceProvider;
  }

  @Override
  public FindPlaceRepository get() {
    // Each call returns a new repository; the data source inside it may be shared, depending on
    // the provider.
    return newInstance(mFindPlaceRemoteDataSourceProvider.get());
  }

  public static FindPlaceRepository_Factory create(
      Provider<FindPlaceRemoteDataSource> mFindPlaceRemoteDataSourceProvider) {
    return new FindPlaceRepository_Factory(mFindPlaceRemoteDataSourceProvider);
  }

  public static FindPlaceRepository newInstance(
      FindPlaceRemoteDataSource mFindPlaceRemoteDataSource) {
    return new FindPlaceRepository(mFindPlaceRemoteDataSource);
  }
}
