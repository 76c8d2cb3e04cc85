/*
 * Decodes an encoded string once per ApiClient and keeps the result in that client's stringCache.
 * It locks on the ApiClient, so callers on different threads get one shared decoded value and a
 * cache hit skips decoding.
 */
package com.calldorado.lookup.cache4;

import com.calldorado.lookup.config3.LookupCodec;
import com.calldorado.lookup.dao.api.ApiClient;

public abstract class StringInterner {
    public static final String intern(String encoded, ApiClient cache) {
        synchronized (cache) {
            String existing = (String) cache.stringCache.get(encoded);
            if (existing != null) return existing;
            String decoded = LookupCodec.decodeString(encoded);
            cache.stringCache.put(encoded, decoded);
            return decoded;
        }
    }
}
