/*
 * Supplies the RemoteService by delegating to the NetWorkModule singleton's provideRemoteService
 * method and failing if it returns null. The factory holds no state, so create returns one shared
 * instance, built lazily through a holder class.
 */
package callid.name.announcer.geofence.modules;

import callid.name.announcer.geofence.remote.RemoteService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetWorkModule_ProvideRemoteServiceFactory implements Provider<RemoteService> {
  @Override
  public RemoteService get() {
    return provideRemoteService();
  }

  public static NetWorkModule_ProvideRemoteServiceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RemoteService provideRemoteService() {
    return Preconditions.checkNotNullFromProvides(NetWorkModule.INSTANCE.provideRemoteService());
  }

  private static final class InstanceHolder {
    private static final NetWorkModule_ProvideRemoteServiceFactory INSTANCE = new NetWorkModule_ProvideRemoteServiceFactory();
  }
}
