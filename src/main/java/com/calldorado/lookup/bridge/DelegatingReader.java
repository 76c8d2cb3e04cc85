/*
 * Implements DailyPickDao by forwarding each of its four calls unchanged to a ReceiveStampDao, so
 * code that expects the daily-pick interface can read through the receive-stamp DAO. No result is
 * cached or altered.
 */
package com.calldorado.lookup.bridge;

import com.calldorado.lookup.dailypicks.DailyPickDao;
import com.calldorado.lookup.fetch2.ReceiveStampDao;

import java.util.List;

public final class DelegatingReader implements DailyPickDao {

    public final ReceiveStampDao delegate;

    /**
     * The instanceof test is false only for null, so delegate is null exactly when dao is, and any
     * later call then throws NullPointerException.
     */
    public DelegatingReader(ReceiveStampDao dao) {
        this.delegate = !(dao instanceof ReceiveStampDao) ? null : dao;
    }

    @Override // com.calldorado.lookup.dailypicks.DailyPickDao
    public final int getPickCount(long j) {
        return this.delegate.getPickCount(j);
    }

    @Override // com.calldorado.lookup.dailypicks.DailyPickDao
    public final List listFirstStamps(int i) {
        return this.delegate.listFirstStamps(i);
    }

    @Override // com.calldorado.lookup.dailypicks.DailyPickDao
    public final List findPicksForSession(String callSessionId, int i) {
        return this.delegate.findPicksForSession(callSessionId, i);
    }

    @Override // com.calldorado.lookup.dailypicks.DailyPickDao
    public final Object findPick(long dau, String localStamp) {
        return this.delegate.findPick(dau, localStamp);
    }
}
