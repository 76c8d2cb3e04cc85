/*
 * Contract for per-index queries about cellular networks and subscriptions, such as signal,
 * operator, cell and area codes, validity and roaming flags and network type, plus counts and
 * country codes. Results are boxed, so an implementation may return null for any of them.
 */
package com.raltatia;

import java.util.List;

public interface MccMncResolver {
    Integer getSignal(int index);

    String getOperatorName(int index);

    Integer getCellId(int index);

    Boolean isPrimary(int index);

    Boolean isVirtual(int index);

    String getSubscriber(int index);

    Integer getCellCount();

    Integer getNetworkCount();

    Boolean isMccValid(int index);

    Integer getPsc(int index);

    Integer getLac(int index);

    Boolean isMncValid(int index);

    Boolean isRoaming(int index);

    String getNetworkType(int index);

    String getCountryCode();

    List<Integer> getAllCodes();

    /** The SIM slot index of a subscription, or null when it has none. */
    Integer resolveMcc(int subscriptionId);

    String getCountryCodeFor(int index);
}
