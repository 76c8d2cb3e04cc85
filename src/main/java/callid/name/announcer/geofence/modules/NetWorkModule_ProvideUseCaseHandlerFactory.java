/*
 * Builds a UseCaseHandler by asking the NetWorkModule singleton, passing it a UseCaseScheduler
 * pulled from the given provider. Unlike the stateless factories, each create call returns a new
 * factory bound to its scheduler provider.
 */
package callid.name.announcer.geofence.modules;

import callid.name.announcer.geofence.useCases.UseCaseHandler;
import callid.name.announcer.geofence.useCases.UseCaseScheduler;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetWorkModule_ProvideUseCaseHandlerFactory implements Provider<UseCaseHandler> {
  private final Provider<UseCaseScheduler> useCaseSchedulerProvider;

  public NetWorkModule_ProvideUseCaseHandlerFactory(Provider<UseCaseScheduler> useCaseSchedulerProvider) {
    this.useCaseSchedulerProvider = useCaseSchedulerProvider;
  }

  @Override
  public UseCaseHandler get() {
    // A scheduler is fetched on every get call, so whether handlers share a scheduler depends on
    // the supplied provider.
    return provideUseCaseHandler(useCaseSchedulerProvider.get());
  }

  public static NetWorkModule_ProvideUseCaseHandlerFactory create(
      Provider<UseCaseScheduler> useCaseSchedulerProvider) {
    return new NetWorkModule_ProvideUseCaseHandlerFactory(useCaseSchedulerProvider);
  }

  public static UseCaseHandler provideUseCaseHandler(UseCaseScheduler useCaseScheduler) {
    // checkNotNullFromProvides throws if the module method returns null, so callers never receive
    // a null handler.
    return Preconditions.checkNotNullFromProvides(NetWorkModule.INSTANCE.provideUseCaseHandler(useCaseScheduler));
  }
}
