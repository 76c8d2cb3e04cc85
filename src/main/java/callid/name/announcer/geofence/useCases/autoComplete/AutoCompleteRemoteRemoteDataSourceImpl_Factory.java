/*
 * Builds an AutoCompleteRemoteRemoteDataSourceImpl around a RemoteService pulled from the stored
 * provider. get fetches the service and passes it to newInstance, which calls the constructor.
 * Each get returns a new data source, and each create returns a new factory bound to its provider.
 */
package callid.name.announcer.geofence.useCases.autoComplete;

import callid.name.announcer.geofence.remote.RemoteService;

import javax.inject.Provider;

public final class AutoCompleteRemoteRemoteDataSourceImpl_Factory implements Provider<AutoCompleteRemoteRemoteDataSourceImpl> {
  private final Provider<RemoteService> remoteServiceProvider;

  public AutoCompleteRemoteRemoteDataSourceImpl_Factory(
      Provider<RemoteService> remoteServiceProvider) {
    this.remoteServiceProvider = remoteServiceProvider;
  }

  @Override
  public AutoCompleteRemoteRemoteDataSourceImpl get() {
    // Whether data sources share one RemoteService depends on the supplied provider, which may
    // return a fresh service each time.
    return newInstance(remoteServiceProvider.get());
  }

  public static AutoCompleteRemoteRemoteDataSourceImpl_Factory create(
      Provider<RemoteService> remoteServiceProvider) {
    return new AutoCompleteRemoteRemoteDataSourceImpl_Factory(remoteServiceProvider);
  }

  public static AutoCompleteRemoteRemoteDataSourceImpl newInstance(RemoteService remoteService) {
    return new AutoCompleteRemoteRemoteDataSourceImpl(remoteService);
  }
}
