/*
 * Abstract base that stores a ConfigRepository and DataSink for subclasses, which supply a tag,
 * parse JSON text and implement reset, start and stop.
 */
package com.raltatia;

import org.json.JSONException;

public abstract class JsonSection {
  public final ConfigRepository config;
  public final DataSink sink;

  public abstract String getTag();

  public abstract void parse(String data) throws JSONException;

  public abstract void reset();

  public abstract void start();

  public abstract void stop();

  public JsonSection(ConfigRepository config, DataSink sink) {
    this.config = config;
    this.sink = sink;
  }
}
