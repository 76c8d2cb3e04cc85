/*
 * Declares four daily-pick lookups: a capped listing, a single pick, a per-session listing and a
 * count.
 */
package com.calldorado.lookup.dailypicks;

import java.util.List;

public interface DailyPickDao {
   List listFirstStamps(int limit);

   Object findPick(long dau, String localStamp);

   List findPicksForSession(String session, int limit);

   int getPickCount(long session);
}
