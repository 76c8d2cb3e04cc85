/*
 * Answers WifiStatusProvider queries from the Android Wi-Fi and telephony services, returning null
 * whenever a value can't be read. Connection values come from getConnectionInfo, which yields a
 * WifiInfo only when the PermissionChecker grants access and a WifiManager exists. Scan values
 * come from getCurrentScanResult, which picks the scan entry whose BSSID equals the connected
 * BSSID, so it depends on that same permission check. Build.VERSION.SDK_INT checks decide which
 * newer API fields are read, and the SIM operator name is found through the connection's
 * subscription id.
 */
package com.raltatia;

import android.annotation.SuppressLint;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class WifiInfoSource implements WifiStatusProvider {
  public final WifiManager wifiManager;
  public final PermissionChecker permissions;
  public final DeviceSdk deviceInfo;
  public final TelephonyManager telephonyManager;

  public WifiInfoSource(WifiManager wifiManager, PermissionChecker permissions, DeviceSdk deviceInfo, TelephonyManager telephonyManager) {
    this.wifiManager = wifiManager;
    this.permissions = permissions;
    this.deviceInfo = deviceInfo;
    this.telephonyManager = telephonyManager;
  }

  @Override
  public final Integer getRssi() {
    // Raw RSSI of the current connection; null without permission or a WifiManager.
    WifiInfo connectionInfo = this.getConnectionInfo();
    if (connectionInfo != null) {
      return connectionInfo.getRssi();
    }
    return null;
  }

  @Override
  public final String getCapabilities() {
    ScanResult currentScanResult = this.getCurrentScanResult();
    if (currentScanResult != null) {
      return currentScanResult.capabilities;
    }
    return null;
  }

  @SuppressLint({"MissingPermission"})
  public final ScanResult getCurrentScanResult() {
    try {
      List<ScanResult> scanResults;
      WifiManager wifiManager = this.wifiManager;
      if (wifiManager != null) {
        // getScanResults can throw SecurityException when access is denied; the catch below turns
        // that into a null result.
        scanResults = wifiManager.getScanResults();
      } else {
        scanResults = null;
      }
      String bssid = this.getBssid();
      if (scanResults != null) {
        Iterator<ScanResult> iterator = scanResults.iterator();
        while (iterator.hasNext()) {
          ScanResult scanResult = iterator.next();
          if (scanResult.BSSID.equals(bssid)) {
            return scanResult;
          }
        }
      }
    } catch (SecurityException ignored) {
      // no permission: no scan result
    }
    return null;
  }

  @Override
  @SuppressLint({"NewApi"})
  public final Integer getChannelWidth() {
    ScanResult currentScanResult = this.getCurrentScanResult();
    if (currentScanResult != null) {
      return currentScanResult.channelWidth;
    }
    return null;
  }

  @SuppressLint({"MissingPermission"})
  public final WifiInfo getConnectionInfo() {
    // Every WifiInfo-based getter goes through here, so a failed permission check makes all of
    // them return null instead of throwing.
    if (this.permissions.isGranted()) {
      WifiManager wifiManager = this.wifiManager;
      if (wifiManager != null) {
        return wifiManager.getConnectionInfo();
      }
    }
    return null;
  }

  @Override
  @SuppressLint({"NewApi"})
  public final String getOperatorFriendlyName() {
    ScanResult currentScanResult = this.getCurrentScanResult();
    if (currentScanResult != null) {
      // operatorFriendlyName and venueName are CharSequence fields, turned into String here.
      return currentScanResult.operatorFriendlyName.toString();
    }
    return null;
  }

  @Override
  @SuppressLint({"NewApi"})
  public final String getSimOperatorName() {
    String simOperatorName = null;
    // Needs API 31 and the permission. After that the subscription id must be neither null nor -1,
    // the SIM must be ready, and an empty operator name counts as absent. If any step fails, the
    // method returns null.
    if (Build.VERSION.SDK_INT >= 31 && this.permissions.isGranted()) {
      Integer subscriptionId = this.getSubscriptionId();
      if (subscriptionId != null && subscriptionId != -1) {
        // createForSubscriptionId gives a TelephonyManager bound to that subscription, so the SIM
        // state and name below belong to the Wi-Fi connection's subscription rather than the
        // default one.
        TelephonyManager subscriptionManager = this.telephonyManager.createForSubscriptionId(subscriptionId);
        // 5 is TelephonyManager.SIM_STATE_READY
        if (subscriptionManager.getSimState() == 5) {
          String operatorName = subscriptionManager.getSimOperatorName();
          if (!operatorName.equals("")) {
            simOperatorName = operatorName;
          }
        }
      }
    }
    return simOperatorName;
  }

  @Override
  @SuppressLint({"NewApi"})
  public final Integer getRxLinkSpeedMbps() {
    WifiInfo connectionInfo = getConnectionInfo();
    if (connectionInfo != null) {
      // Below API 29 no separate receive rate exists, so null is returned; getTxLinkSpeedMbps
      // falls back to getLinkSpeed instead.
      if (Build.VERSION.SDK_INT >= 29) {
        return connectionInfo.getRxLinkSpeedMbps();
      }
    }
    return null;
  }

  @Override
  @SuppressLint({"NewApi"})
  public final String getVenueName() {
    ScanResult currentScanResult = getCurrentScanResult();
    if (currentScanResult != null) {
      return currentScanResult.venueName.toString();
    }
    return null;
  }

  @Override
  public final Integer getRssiLevel() {
    Integer valueOf;
    WifiInfo connectionInfo = this.getConnectionInfo();
    if (connectionInfo != null) {
      // getRssi reads the connection info again; calculateSignalLevel sorts the RSSI into 5
      // levels, so the result runs from 0 to 4.
      valueOf = Integer.valueOf(WifiManager.calculateSignalLevel(getRssi(), 5));
    } else {
      valueOf = null;
    }
    return valueOf;
  }

  @Override
  @SuppressLint({"NewApi"})
  public final Integer getFrequency() {
    WifiInfo connectionInfo = this.getConnectionInfo();
    if (connectionInfo != null) {
      return connectionInfo.getFrequency();
    }
    return null;
  }

  @Override
  public final String getBssid() {
    WifiInfo connectionInfo = this.getConnectionInfo();
    if (connectionInfo != null) {
      return connectionInfo.getBSSID();
    }
    return null;
  }

  @Override
  @SuppressLint({"NewApi"})
  public final Integer getSecurityType() {
    // getCurrentSecurityType exists only from API 31, so older devices get null even when
    // connected.
    if (Build.VERSION.SDK_INT >= 31) {
      WifiInfo connectionInfo = this.getConnectionInfo();
      if (connectionInfo != null) {
        return connectionInfo.getCurrentSecurityType();
      }
    }
    return null;
  }

  @Override
  @SuppressLint({"NewApi"})
  public final Boolean isPasspointNetwork() {
    ScanResult currentScanResult = getCurrentScanResult();
    if (currentScanResult == null) {
      return null;
    }
    // Null means no matching scan entry, which is distinct from false.
    return currentScanResult.isPasspointNetwork();
  }

  @Override
  public final Boolean isHiddenSsid() {
    WifiInfo connectionInfo = this.getConnectionInfo();
    if (connectionInfo != null) {
      return Boolean.valueOf(connectionInfo.getHiddenSSID());
    }
    return null;
  }

  @Override
  @SuppressLint({"NewApi"})
  public final Integer getTxLinkSpeedMbps() {
    WifiInfo connectionInfo = this.getConnectionInfo();
    Integer valueOf = null;
    if (connectionInfo != null) {
      if (Build.VERSION.SDK_INT >= 29) {
        valueOf = Integer.valueOf(connectionInfo.getTxLinkSpeedMbps());
      } else {
        // On older devices the single link speed stands in for the transmit rate, in Mbps like the
        // newer call.
        valueOf = connectionInfo.getLinkSpeed();
      }
    }
    return valueOf;
  }

  @Override
  @SuppressLint({"NewApi"})
  public final Integer getSubscriptionId() {
    Integer subscriptionId = null;
    WifiInfo connectionInfo = getConnectionInfo();
    if (connectionInfo == null) {
      return null;
    }

    // Below API 31 a connected device still gets null, which getSimOperatorName treats the same as
    // having no subscription.
    if (Build.VERSION.SDK_INT >= 31) {
      subscriptionId = connectionInfo.getSubscriptionId();
    }

    return subscriptionId;
  }

  @Override
  @SuppressLint({"NewApi"})
  public final Integer getWifiStandard() {
    Integer wifiStandard = null;
    WifiInfo connectionInfo = getConnectionInfo();
    if (connectionInfo == null) {
      return null;
    }

    // getWifiStandard needs API 30, so older devices get null.
    if (Build.VERSION.SDK_INT >= 30) {
      wifiStandard = connectionInfo.getWifiStandard();
    }

    return wifiStandard;
  }

  @Override
  @SuppressLint({"NewApi"})
  public final Boolean isWifiEnabled() {
    // Returns null rather than false when permission is missing, so unknown stays distinct from
    // disabled.
    if (!this.permissions.isGranted()) {
      return null;
    }

    WifiManager wifiManager = this.wifiManager;
    if (wifiManager != null) {
      return wifiManager.isWifiEnabled();
    }
    return null;
  }

  @Override
  @SuppressLint({"NewApi"})
  public final Long getAgeMicros() {
    ScanResult currentScanResult = getCurrentScanResult();
    if (currentScanResult == null) {
      return null;
    }

    DeviceSdk.getInstance();
    // ScanResult.timestamp counts microseconds since boot, so the boot-time nanoseconds are
    // converted before subtracting. Example: 5,000,000,000 ns becomes 5,000,000 µs, and a
    // timestamp of 4,200,000 gives an age of 800,000 µs.
    return TimeUnit.MICROSECONDS.convert(SystemClock.elapsedRealtimeNanos(), TimeUnit.NANOSECONDS)
          - currentScanResult.timestamp;
  }

  @Override
  public final Integer getLinkSpeed() {
    WifiInfo connectionInfo = this.getConnectionInfo();
    if (connectionInfo != null) {
      return connectionInfo.getLinkSpeed();
    }
    return null;
  }

  @Override
  public final String getSsid() {
    WifiInfo connectionInfo = getConnectionInfo();
    String ssid;
    // Example: a value of "Home" wrapped in double quotes comes back as Home; Home without quotes,
    // an empty string or null is returned as it is.
    if (connectionInfo != null) {
      ssid = connectionInfo.getSSID();
    } else {
      ssid = null;
    }
    Charset charset = StringUtils.CHARSET;
    // strips the surrounding double quotes
    return ssid != null && ssid.length() != 0 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"'
          ? ssid.substring(1, ssid.length() - 1) : ssid;
  }

  @Override
  @SuppressLint({"NewApi"})
  public final Integer getCenterFreq0() {
    ScanResult currentScanResult = this.getCurrentScanResult();
    Integer num = null;
    if (currentScanResult != null) {
      num = Integer.valueOf(currentScanResult.centerFreq0);
    }
    return num;
  }

  @Override
  public final String getSupplicantState() {
    WifiInfo connectionInfo = getConnectionInfo();
    if (connectionInfo != null) {
      // Converts the SupplicantState enum to its constant name.
      return connectionInfo.getSupplicantState().toString();
    }
    return null;
  }

  @Override
  @SuppressLint({"NewApi"})
  public final Integer getCenterFreq1() {
    ScanResult currentScanResult = getCurrentScanResult();
    Integer num = null;
    if (currentScanResult != null) {
      num = Integer.valueOf(currentScanResult.centerFreq1);
    }
    return num;
  }

  @Override
  public final String getConnectionInfoString() {
    WifiInfo connectionInfo = getConnectionInfo();
    if (connectionInfo != null) {
      return connectionInfo.toString();
    }
    return null;
  }

  @Override
  @SuppressLint({"NewApi"})
  public final Boolean is80211mcResponder() {
    ScanResult currentScanResult = getCurrentScanResult();
    Boolean bool = null;
    if (currentScanResult != null) {
      bool = Boolean.valueOf(currentScanResult.is80211mcResponder());
    }
    return bool;
  }

  @Override
  public final Integer getScanFrequency() {
    ScanResult currentScanResult = getCurrentScanResult();
    if (currentScanResult != null) {
      this.deviceInfo.checkSdk();
      return Integer.valueOf(currentScanResult.frequency);
    }
    return null;
  }

  @Override
  public final Integer getIpAddress() {
    WifiInfo connectionInfo = getConnectionInfo();
    Integer num = null;
    if (connectionInfo != null) {
      // getIpAddress packs the IPv4 address into one int, which is returned here without
      // conversion.
      num = Integer.valueOf(connectionInfo.getIpAddress());
    }
    return num;
  }
}
