/*
 * Creates a new UseCaseThreadPoolScheduler through its no-argument constructor on every get or
 * newInstance call. create returns one shared factory, held in a lazily loaded holder class
 * because the factory has no state.
 */
package callid.name.announcer.geofence.useCases;

import javax.inject.Provider;

public final class UseCaseThreadPoolScheduler_Factory implements Provider<UseCaseThreadPoolScheduler> {
  @Override
  public UseCaseThreadPoolScheduler get() {
    return newInstance();
  }

  public static UseCaseThreadPoolScheduler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UseCaseThreadPoolScheduler newInstance() {
    return new UseCaseThreadPoolScheduler();
  }

  private static final class InstanceHolder {
    private static final UseCaseThreadPoolScheduler_Factory INSTANCE = new UseCaseThreadPoolScheduler_Factory();
  }
}
