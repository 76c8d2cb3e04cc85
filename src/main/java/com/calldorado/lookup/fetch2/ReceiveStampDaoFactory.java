/*
 * Adapts a ReceiveStampDao to DailyPickDao through a DelegatingReader, building a new wrapper each
 * call.
 */
package com.calldorado.lookup.fetch2;

import com.calldorado.lookup.bridge.DelegatingReader;
import com.calldorado.lookup.dailypicks.DailyPickDao;

public abstract class ReceiveStampDaoFactory {
   public static final DailyPickDao wrap(ReceiveStampDao dao) {
      return new DelegatingReader(dao);
   }
}
