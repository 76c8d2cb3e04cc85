package com.calldorado.lookup.scan.bridge;

import com.calldorado.lookup.cache.CallerConfig;
import com.calldorado.lookup.dispatch2.BaseRequest;
import com.calldorado.lookup.settings2.BaseValueHolder;

/**
 * One row of the receive_stamp table; its key, app_alarm_max, is reported as the timeout.
 */
public final class ReceiveStamp extends BaseRequest {
   public static final ScanBridgeBlock DEFAULT = new ScanBridgeBlock();

   public final long alarmMax;
   public final long digression;
   public final long dau;
   public final BaseValueHolder contacted;
   public final String copy;
   public final String direction;
   public final String session;

   public ReceiveStamp(long alarmMax, long digression, long dau, BaseValueHolder contacted, String copy, String direction, String session) {
      this.alarmMax = alarmMax;
      this.digression = digression;
      this.dau = dau;
      this.contacted = contacted;
      this.copy = copy;
      this.direction = direction;
      this.session = session;
   }

   @Override
   public CallerConfig getSource() {
      return DEFAULT;
   }

   @Override
   public long getTimeoutMillis() {
      return this.alarmMax;
   }
}
