package com.raltatia;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * One entry of an {@link EventLog}: a name, its attributes, the time in milliseconds since the
 * test started, and how many times it happened in a row. Equal name and attributes give an equal
 * hashCode, whatever the time and count.
 */
public final class LogEvent {
    public final String name;
    public final Attribute[] attributes;
    public final long timestamp;
    public int count;

    public LogEvent(String name, Attribute[] attributes, long timestamp, int count) {
        this.name = name;
        this.attributes = attributes;
        this.timestamp = timestamp;
        this.count = count;
    }

    @Override
    public int hashCode() {
        return 31 * name.hashCode() + Arrays.hashCode(attributes);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LogEvent && ((LogEvent) o).name.equals(name) && Arrays.equals(((LogEvent) o).attributes, attributes);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject().put("name", name).put("time", timestamp);
        if (count > 0) {
            json.put("count", count);
        }
        if (attributes != null) {
            for (Attribute attribute : attributes) {
                json.put(attribute.key, attribute.value);
            }
        }
        return json;
    }

    /** The events as a JSON array text, oldest first. */
    public static String serializeAll(List<LogEvent> events) {
        JSONArray array = new JSONArray();
        try {
            for (LogEvent event : events) {
                array.put(event.toJson());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return array.toString();
    }

    public static final class Attribute {
        public final String key;
        public final String value;

        public Attribute(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public int hashCode() {
            return Objects.hash(key, value);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Attribute && Objects.equals(((Attribute) o).key, key) && Objects.equals(((Attribute) o).value, value);
        }
    }
}
