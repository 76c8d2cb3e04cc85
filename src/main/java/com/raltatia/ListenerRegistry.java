/*
 * Holds ListenerEntry records, each pairing a Handler with a listener, in a CopyOnWriteArrayList
 * so the list can be iterated without locking.
 */
package com.raltatia;

import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry {
  
  /**
   * Matches by identity, so every entry holding this exact listener is marked released and
   * removed. The loop walks a snapshot, so removing inside it can't throw
   * ConcurrentModificationException.
   */
  public final void removeListener(com.google.android.exoplayer2.upstream.f_2.a_2 listener) {
    for (ListenerEntry entry : this.listeners) {
      if (entry.listener == listener) {
        entry.released = true;
        this.listeners.remove(entry);
      }
    }
  }

  public static final class ListenerEntry {
    public final Handler handler;
    public final com.google.android.exoplayer2.upstream.f_2.a_2 listener;
    public boolean released;

    public ListenerEntry(Handler handler, com.google.android.exoplayer2.upstream.f_2.a_2 listener) {
      this.handler = handler;
      this.listener = listener;
    }
  }

  public final CopyOnWriteArrayList<ListenerEntry> listeners = new CopyOnWriteArrayList<>();
}
