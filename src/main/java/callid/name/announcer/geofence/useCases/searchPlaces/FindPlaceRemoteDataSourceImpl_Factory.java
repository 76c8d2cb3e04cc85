/*
 * Builds FindPlaceRemoteDataSourceImpl objects for injection: get asks the held provider for a
 * RemoteService on every call and passes it to newInstance, which constructs a fresh instance.
 */
package callid.name.announcer.geofence.useCases.searchPlaces;

import callid.name.announcer.geofence.remote.RemoteService;

import javax.inject.Provider;

public final class FindPlaceRemoteDataSourceImpl_Factory implements Provider {
  private final Provider<RemoteService> remoteServiceProvider;

  public FindPlaceRemoteDataSourceImpl_Factory(Provider<RemoteService> remoteServiceProvider) {
    this.remoteServiceProvider = remoteServiceProvider;
  }

  @Override
  public FindPlaceRemoteDataSourceImpl get() {
    return newInstance(remoteServiceProvider.get());
  }

  /**
   * create only stores the provider; no RemoteService is requested until get runs.
   */
  public static FindPlaceRemoteDataSourceImpl_Factory create(
      Provider<RemoteService> remoteServiceProvider) {
    return new FindPlaceRemoteDataSourceImpl_Factory(remoteServiceProvider);
  }

  public static FindPlaceRemoteDataSourceImpl newInstance(RemoteService remoteService) {
    return new FindPlaceRemoteDataSourceImpl(remoteService);
  }
}
