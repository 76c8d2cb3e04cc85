/*
 * Reads JSON members by a key that is first decoded through LookupCodec.
 */
package com.calldorado.lookup.cache6;

import com.calldorado.lookup.config3.LookupCodec;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.LazyKt;

public abstract class JsonUtilsKt {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        LazyKt.lazy(GsonProvider.INSTANCE);
    }

    public static final JsonElement getJsonElement(JsonObject jsonObject, String key) {
        String decodeString = LookupCodec.INSTANCE.decodeString(key);
        // Returns null for an absent member, while a member present with JSON null comes back as
        // JsonNull, so callers can tell the two apart.
        return jsonObject.has(decodeString) ? jsonObject.get(decodeString) : null;
    }
}
