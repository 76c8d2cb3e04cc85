/*
 * Keeps LogEvent entries in memory, locking on the list itself so adds, clears, serialization and
 * scans from different threads don't interleave. Plain events start with count 0. Exceptions
 * become EXCEPTION events with count 1 that merge into the latest entry when they match it.
 */
package com.raltatia;

import java.util.ArrayList;

public final class EventLog implements VideoTaskScheduler {
  public final ArrayList<LogEvent> events = new ArrayList<>();

  @Override
  public final LogEvent addEvent(LogEvent event) {
    synchronized (events) {
      events.add(event);
      return event;
    }
  }

  @Override
  public final String serialize() {
    synchronized (events) {
      return LogEvent.serializeAll(events);
    }
  }

  @Override
  public final LogEvent recordEvent(String name, LogEvent.Attribute[] attributes, long timestamp) {
    return addEvent(new LogEvent(name, attributes, timestamp, 0));
  }

  @Override
  public final void clear() {
    synchronized (events) {
      events.clear();
    }
  }

  @Override
  public final void recordException(Exception exception, long timestamp) {
    LogEvent last;
    synchronized (events) {
      last = events.isEmpty() ? null : events.get(events.size() - 1);
    }
    // Example: two exceptions in a row whose events share a hashCode leave one entry with count 2;
    // any other entry between them starts a new EXCEPTION entry.
    LogEvent event = new LogEvent("EXCEPTION", new LogEvent.Attribute[]{new LogEvent.Attribute("MESSAGE", exception.getMessage()), new LogEvent.Attribute("CLASS_NAME", exception.getClass().getCanonicalName())}, timestamp, 1);
    // a repeat of the last exception only raises its count
    if (last == null || !last.name.equals("EXCEPTION") || last.hashCode() != event.hashCode()) {
      addEvent(event);
      return;
    }
    last.count++;
    synchronized (events) {
      this.events.set(events.size() - 1, last);
    }
  }

  /**
   * Matches names case-insensitively, so "video_error" also counts, and holds the lock for the
   * whole scan.
   */
  public final boolean hasVideoError() {
    synchronized (this.events) {
      for (int i = 0; i < this.events.size(); i++) {
        if (this.events.get(i).name.equalsIgnoreCase("VIDEO_ERROR")) {
          return true;
        }
      }
      return false;
    }
  }
}
