package callid.name.announcer.geofence.ui;

/**
 * Injector of SilentLocationsActivity, implemented by its activity component (HiltComponents).
 */
public interface SilentLocationsActivity_GeneratedInjector {
  void injectSilentLocationsActivity(SilentLocationsActivity silentLocationsActivity);
}
