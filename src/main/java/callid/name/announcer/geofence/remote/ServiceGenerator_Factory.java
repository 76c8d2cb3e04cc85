/*
 * Supplies ServiceGenerator objects: each get or newInstance call builds a fresh one with its
 * no-argument constructor, while create always returns the one shared, stateless factory instance.
 */
package callid.name.announcer.geofence.remote;

import javax.inject.Provider;

public final class ServiceGenerator_Factory implements Provider<ServiceGenerator> {
  @Override
  public ServiceGenerator get() {
    return newInstance();
  }

  public static ServiceGenerator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ServiceGenerator newInstance() {
    return new ServiceGenerator();
  }

  private static final class InstanceHolder {
    private static final ServiceGenerator_Factory INSTANCE = new ServiceGenerator_Factory();
  }
}
