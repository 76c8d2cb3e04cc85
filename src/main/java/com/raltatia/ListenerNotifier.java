/*
 * Runnable that looks up the owner's listener only when it runs and passes it the captured
 * LocationData; if no listener is set at that moment, the update is dropped.
 */
package com.raltatia;

public final class ListenerNotifier implements Runnable {
  public final LocationUpdater owner;
  public final LocationData result;

  public ListenerNotifier(LocationUpdater owner, LocationData result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public final void run() {
    LocationTracker.Listener listener = owner.listener;
    if (listener != null) {
      listener.onLocationUpdated(result);
    }
  }
}
