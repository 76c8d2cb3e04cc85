/*
 * Builds an AutoCompleteRepository around an AutoCompleteRemoteDataSource taken from the supplied
 * provider. get pulls a data source and hands it to newInstance, which calls the constructor, so
 * each get yields a new repository.
 */
package callid.name.announcer.geofence.repos;

import callid.name.announcer.geofence.useCases.autoComplete.AutoCompleteRemoteDataSource;

import javax.inject.Provider;

public final class AutoCompleteRepository_Factory implements Provider<AutoCompleteRepository> {
  private final Provider<AutoCompleteRemoteDataSource> remoteDataSourceProvider;

  public AutoCompleteRepository_Factory(
      Provider<AutoCompleteRemoteDataSource> remoteDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public AutoCompleteRepository get() {
    // The data source is requested anew on each call, so whether repositories share one depends on
    // the provider.
    return newInstance(remoteDataSourceProvider.get());
  }

  public static AutoCompleteRepository_Factory create(
      Provider<AutoCompleteRemoteDataSource> remoteDataSourceProvider) {
    return new AutoCompleteRepository_Factory(remoteDataSourceProvider);
  }

  public static AutoCompleteRepository newInstance(AutoCompleteRemoteDataSource remoteDataSource) {
    return new AutoCompleteRepository(remoteDataSource);
  }
}
