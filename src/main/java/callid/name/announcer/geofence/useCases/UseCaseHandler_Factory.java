/*
 * Builds a UseCaseHandler directly from its constructor, giving it a UseCaseScheduler fetched from
 * the stored provider on each get call. Each create call returns a new factory tied to that
 * provider, and each get returns a new handler.
 */
package callid.name.announcer.geofence.useCases;

import javax.inject.Provider;

public final class UseCaseHandler_Factory implements Provider<UseCaseHandler> {
  private final Provider<UseCaseScheduler> mUseCaseSchedulerProvider;

  public UseCaseHandler_Factory(Provider<UseCaseScheduler> mUseCaseSchedulerProvider) {
    this.mUseCaseSchedulerProvider = mUseCaseSchedulerProvider;
  }

  @Override
  public UseCaseHandler get() {
    return newInstance(mUseCaseSchedulerProvider.get());
  }

  public static UseCaseHandler_Factory create(
      Provider<UseCaseScheduler> mUseCaseSchedulerProvider) {
    return new UseCaseHandler_Factory(mUseCaseSchedulerProvider);
  }

  public static UseCaseHandler newInstance(UseCaseScheduler mUseCaseScheduler) {
    return new UseCaseHandler(mUseCaseScheduler);
  }
}
