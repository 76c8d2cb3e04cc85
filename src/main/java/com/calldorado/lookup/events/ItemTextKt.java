/*
 * Produces display text for a cache record, chosen by the record's concrete type.
 */
package com.calldorado.lookup.events;

import com.calldorado.lookup.cache.CacheRecord;
import com.calldorado.lookup.cache.DetailedCacheRecord;
import com.calldorado.lookup.cache.ProfileRecord;
import com.calldorado.lookup.cache.SimpleCacheRecord;
import com.calldorado.lookup.state.base.Networking;
import com.calldorado.lookup.events.entry.InternalEntry;
import com.calldorado.lookup.scan.bridge.EmendateEntity;

import kotlin.NoWhenBranchMatchedException;

public abstract class ItemTextKt {
    public static final String textOf(CacheRecord cacheRecord) {
        // These six record types carry no text and yield an empty string.
        if (cacheRecord instanceof EmendateEntity || cacheRecord instanceof InternalEntry || cacheRecord instanceof RecentAction
                || cacheRecord instanceof SimpleCacheRecord || cacheRecord instanceof DetailedCacheRecord || cacheRecord instanceof ProfileRecord) {
            return "";
        }
        if (cacheRecord instanceof Networking) {
            // String.valueOf turns the detail value into text, so a null value gives the four
            // letters null instead of throwing.
            return String.valueOf(((Networking) cacheRecord).detail.value);
        } else if (cacheRecord instanceof MultimediaEntity) {
            return ((MultimediaEntity) cacheRecord).host;
        } else {
            // Any other type, and null, throws NoWhenBranchMatchedException, so each new
            // CacheRecord subtype needs a branch here.
            throw new NoWhenBranchMatchedException();
        }
    }
}
