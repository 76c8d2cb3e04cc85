/*
 * A SharedPrefsStore over ConfigEntry records that picks stored stamps by their enabled flag.
 * listFirstStamps keeps the enabled entries among the first limit stamps. countExpired removes
 * enabled entries whose maxAge is below now and adds up the removal counts. countStampsIn looks
 * entries up by id, saves a copy of each one found and returns how many copies it saved.
 */
package com.calldorado.lookup.crypto;

import com.calldorado.lookup.config.ConfigEntry;
import com.calldorado.lookup.dao.api.ApiClient;
import com.calldorado.lookup.dispatch2.BaseRequest;
import com.calldorado.lookup.poster.prefs.SharedPrefsStore;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

public final class EntryRepository extends SharedPrefsStore {
    public static final ProbeRunner Companion = new ProbeRunner();
    public final ApiClient database;
    public final Lazy lazyDefault;
    public EntryRepository(ApiClient database) {
        this.database = database;
        this.lazyDefault = LazyKt.lazy(InAppOverlayAcceptedProvider.INSTANCE);
    }
    @Override
    public final List listFirstStamps(int limit) {
        ArrayList<ConfigEntry> filtered = new ArrayList<ConfigEntry>();
        for (Object element : listStamps(limit)) {
            if (((ConfigEntry) element).enabled) filtered.add((ConfigEntry) element);
        }
        return filtered;
    }
    @Override
    public final int countExpired(long now) {
        int removed = 0;
        ArrayList<BaseRequest> expiredList = new ArrayList<BaseRequest>();
        // Expired entries are gathered in a first pass and removed in a second, so the store is
        // not changed while its stamps are being iterated.
        for (Object element : listStamps(Integer.MAX_VALUE)) {
            ConfigEntry requestData = (ConfigEntry) element;
            // Disabled entries never count as expired. For example, maxAge 100 with now 200 is
            // removed only when enabled is true.
            if (requestData.enabled ? (requestData.maxAge < now) : false)
                expiredList.add((BaseRequest) element);
        }
        for (BaseRequest config : expiredList) {
            // The id passed to removeById comes from the entry's getTimeoutMillis(), and the
            // returned counts are summed.
            removed += removeById(config.getTimeoutMillis());
        }
        return removed;
    }
    @Override
    public final int countStampsIn(List idList) {
        ArrayList found = new ArrayList<>();
        for (Number id : (List<Number>) idList) {
            // Ids are looked up by their decimal string form, and ids with nothing stored are
            // skipped.
            BaseRequest request = read(String.valueOf(id.longValue()));
            if (request != null) {
                found.add(request);
            }
        }
        ArrayList copyList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(found, 10));
        for (ConfigEntry configEntry : (ArrayList<ConfigEntry>) found) {
            // The result counts the copies saved with the true flag, not the ids given. For
            // example, ids [1, 2, 3] with only 2 stored return 1.
            copyList.add(Long.valueOf(save(ConfigEntry.copy(configEntry), true)));
        }
        return copyList.size();
    }
}
