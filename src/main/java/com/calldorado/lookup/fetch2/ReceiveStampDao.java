/*
 * Declares stamp storage operations on top of DailyPickDao: lookups by an alarm-max value or by
 * the nearest app-dau value, single and batch inserts and upserts, updates, single and set
 * deletes, listing with an optional session filter, and counting.
 */
package com.calldorado.lookup.fetch2;

import com.calldorado.lookup.dailypicks.DailyPickDao;
import com.calldorado.lookup.dispatch2.BaseRequest;

import java.util.List;

public interface ReceiveStampDao extends DailyPickDao {
   @Override
   List listFirstStamps(int limit);

   BaseRequest findByAlarmMax(long alarmMax);

   int deleteByAlarmMax(long alarmMax);

   int deleteByAlarmMaxIn(List alarmMaxes);

   int updateStamp(BaseRequest stamp);

   long insertStamp(BaseRequest stamp);

   List upsertStamps(List stamps);

   long upsertStamp(BaseRequest stamp);

   BaseRequest findClosestByDau(long appDau);

   List listStamps(int limit);

   List listStampsBySession(String session, int limit);

   List insertStamps(List stamps);

   int countStampsIn(List alarmMaxes);
}
