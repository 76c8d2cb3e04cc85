/*
 * Declares read-only accessors for the connected Wi-Fi network's radio, link, identity and
 * security values, all as boxed types or Strings, so each can be null. Java callers must check for
 * null before unboxing, and isWifiEnabled can be true, false or null.
 */
package com.raltatia;

/**
 * The connected Wi-Fi network as the SDK reports it; null where a value cannot be read.
 */
public interface WifiStatusProvider {
    Integer getRssi();

    String getCapabilities();

    Integer getChannelWidth();

    String getOperatorFriendlyName();

    String getSimOperatorName();

    Integer getRxLinkSpeedMbps();

    String getVenueName();

    Integer getRssiLevel();

    Integer getFrequency();

    String getBssid();

    Integer getSecurityType();

    Boolean isPasspointNetwork();

    Boolean isHiddenSsid();

    Integer getTxLinkSpeedMbps();

    Integer getSubscriptionId();

    Integer getWifiStandard();

    Boolean isWifiEnabled();

    Long getAgeMicros();

    Integer getLinkSpeed();

    String getSsid();

    Integer getCenterFreq0();

    String getSupplicantState();

    Integer getCenterFreq1();

    String getConnectionInfoString();

    Boolean is80211mcResponder();

    Integer getScanFrequency();

    Integer getIpAddress();
}
