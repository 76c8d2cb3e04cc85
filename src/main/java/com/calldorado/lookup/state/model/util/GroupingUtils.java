/*
 * Helpers over lists of BaseRequest: one groups requests by source, the other collects each
 * request's timeout in list order.
 */
package com.calldorado.lookup.state.model.util;

import com.calldorado.lookup.cache.CallerConfig;
import com.calldorado.lookup.dispatch2.BaseRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public abstract class GroupingUtils {
    public static final Map groupByKey(List list) {
        // LinkedHashMap keeps sources in first-seen order and each group in input order; for
        // example, sources A, B, A give {A:[r1, r3], B:[r2]}.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // Any element that is not a BaseRequest throws ClassCastException. A null source is a
            // valid key and forms its own group.
            CallerConfig callerConfig = ((BaseRequest) next).getSource();
            Object arrayList = linkedHashMap.get(callerConfig);
            if (arrayList == null) {
                arrayList = new ArrayList();
                linkedHashMap.put(callerConfig, arrayList);
            }
            ((List) arrayList).add(next);
        }
        return linkedHashMap;
    }

    public static final List extractValues(List list) {
        // Pre-sized to the list's size, or to 10 when the input is not a Collection; an empty
        // input gives an empty list.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            arrayList.add(((BaseRequest) it.next()).getTimeoutMillis());
        }
        return arrayList;
    }
}
