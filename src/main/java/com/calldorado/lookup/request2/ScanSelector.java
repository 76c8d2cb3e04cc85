/*
 * Pairs a list of Wi-Fi scan results with the newest timestamp found among them.
 */
package com.calldorado.lookup.request2;

import android.net.wifi.ScanResult;

import com.calldorado.lookup.flow.scope.managed.WifiUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ScanSelector
{
	public final ScanSelection select(List<ScanResult> scanResults) {
		Long latestTimestamp = null;
		if (scanResults != null) {
			ArrayList<Long> timestamps = new ArrayList<>();
			Iterator<ScanResult> iter = scanResults.iterator();
			while (iter.hasNext()) {
				Long ts = WifiUtils.scanResultToMillis(iter.next());
				if (ts != null) {
					timestamps.add(ts);
				}
			}
			// Example: results converting to null, 1200 and 900 give 1200, and the whole list is
			// kept, including the result without a timestamp.
			latestTimestamp = CollectionsKt.maxOrNull(timestamps);
		}
		boolean empty = scanResults == null || scanResults.isEmpty();
		// Null comes back for a null or empty list, or when no result converted to a timestamp.
		if (latestTimestamp == null || empty) {
			return null;
		}
		return new ScanSelection(latestTimestamp, scanResults);

	}

}
