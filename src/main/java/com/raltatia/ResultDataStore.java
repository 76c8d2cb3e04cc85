/*
 * Keeps the ids of recent task results, each stamped with the time it was added, capped at the ten
 * newest. addResults appends a batch in list order and trims at once, getIds copies out the ids
 * oldest first, and clearResults empties the store. Clearing, adding and trimming all lock on the
 * results list.
 */
package com.raltatia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ResultDataStore implements ResultStore {
    public final NetworkRequestFactory timeSource;
    public final ArrayList<ResultData> results;

    public ResultDataStore(NetworkRequestFactory timeSource) {
        this.timeSource = timeSource;
        this.results = new ArrayList<>();
    }

    @Override
    public final void clearResults() {
        synchronized (this.results) {
            this.results.clear();
        }
    }

    @Override
    public final void addResults(List<Long> taskResultIds) {
        synchronized (this.results) {
            // collectionSizeOrDefault gives the list's size here, since a List is a Collection, so
            // the buffer is presized to the batch.
            ArrayList<ResultData> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(taskResultIds, 10));
            Iterator<Long> iterator = taskResultIds.iterator();
            while (iterator.hasNext()) {
                long longValue = iterator.next().longValue();
                // Each id is stamped with the clock when it is wrapped; a repeated id is kept as a
                // separate entry, not merged.
                arrayList.add(new ResultData(longValue, System.currentTimeMillis()));
            }
            arrayList.toString();
            this.results.addAll(arrayList);
            // Called while still holding the lock, which works because synchronized locks are
            // reentrant. A batch of 15 added to an empty store leaves only its last 10 ids.
            trimResults();
        }
    }

    @Override
    public final List<Long> getIds() {
        // Returns a new list, so later changes to the store do not change it.
        Iterable<ResultData> iterable = this.results;
        ArrayList<Long> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (ResultData value : iterable) {
            arrayList.add(value.id);
        }
        return arrayList;
    }

    // Keeps only the 10 most recent results
    public final void trimResults() {
        synchronized (this.results) {
            // drop removes entries from the front, where the oldest are, e.g. 13 entries lose the
            // first 3 and keep the last 10 in order.
            if (this.results.size() > 10) {
                int size = this.results.size() - 10;
                List<ResultData> drop = CollectionsKt.drop(this.results, size);
                this.results.clear();
                this.results.addAll(drop);
            }
        }
    }

    /**
     * Value holder for one stored id and its insertion time in milliseconds; two are equal only
     * when both fields match.
     */
    public static final class ResultData {
        public final long id;
        public final long insertedAt;

        public ResultData(long j, long j2) {
            this.id = j;
            this.insertedAt = j2;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof ResultData) {
                    ResultData aVar = (ResultData) obj;
                    if (this.id == aVar.id) {
                        if (this.insertedAt == aVar.insertedAt) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            long j = this.id;
            long j2 = this.insertedAt;
            // Combines each field the way Long.hashCode does, weighting id by 31, so equal objects
            // give equal hashes.
            return (((int) (j ^ (j >>> 32))) * 31) + ((int) (j2 ^ (j2 >>> 32)));
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("ResultData(id=");
            sb.append(this.id);
            sb.append(", insertedAt=");
            sb.append(this.insertedAt);
            sb.append(")");
            return sb.toString();
        }
    }
}
