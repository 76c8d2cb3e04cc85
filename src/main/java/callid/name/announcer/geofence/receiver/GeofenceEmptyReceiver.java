/*
 * Declares a final class with no members, so it carries no behaviour.
 */
package callid.name.announcer.geofence.receiver;

public final class GeofenceEmptyReceiver {
}
