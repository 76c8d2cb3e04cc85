/*
 * Supplies a UseCaseScheduler from the NetWorkModule singleton and rejects a null result. Each get
 * call invokes the module method again, so any reuse of one scheduler depends on what that method
 * returns. One stateless factory instance is shared through a lazily loaded holder class.
 */
package callid.name.announcer.geofence.modules;

import callid.name.announcer.geofence.useCases.UseCaseScheduler;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetWorkModule_ProvideUseCaseSchedulerFactory implements Provider<UseCaseScheduler> {
  @Override
  public UseCaseScheduler get() {
    return provideUseCaseScheduler();
  }

  public static NetWorkModule_ProvideUseCaseSchedulerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UseCaseScheduler provideUseCaseScheduler() {
    return Preconditions.checkNotNullFromProvides(NetWorkModule.INSTANCE.provideUseCaseScheduler());
  }

  private static final class InstanceHolder {
    private static final NetWorkModule_ProvideUseCaseSchedulerFactory INSTANCE = new NetWorkModule_ProvideUseCaseSchedulerFactory();
  }
}
