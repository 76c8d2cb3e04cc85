/*
 * Collects 5G NR details from each ServiceState update into three nullable fields and exposes them
 * through getters and toJson. Signal strength plays no part: updateSignalStrength does nothing and
 * getSignalLevel always returns null. The values reflect the latest update call and stay null
 * until the first one.
 */
package com.raltatia;

import android.telephony.ServiceState;
import android.telephony.SignalStrength;

import org.json.JSONException;
import org.json.JSONObject;

public final class NrServiceState extends NetworkStateCollector {
  public Integer nrState;
  public Integer nrFrequencyRange;
  public Integer nrBearer;

  public NrServiceState(ServiceStateParser parser, DeviceSdk deviceSdk, NetworkConfig config) {
    super(parser, deviceSdk, config);
  }

  @Override
  public final Integer getSignalLevel() {
    return null;
  }

  @Override
  public final void updateSignalStrength(SignalStrength signalStrength) {
  }

  @Override
  public final void update(ServiceState serviceState, String simFingerprint) {
    this.nrState = readNrState(serviceState, simFingerprint);

    ServiceStateParser parser = this.serviceStateParser;
    // A null ServiceState gives null; otherwise the bearer is parsed from the state's toString
    // text using NR_BEARER_KEY.
    this.nrBearer = serviceState == null ? null : parser.parseValue(serviceState.toString(), ServiceStateParser.NR_BEARER_KEY);

    this.nrFrequencyRange = readNrFrequencyRange(serviceState);
  }

  @Override
  public final Integer getNrState() {
    return this.nrState;
  }

  @Override
  public final Integer getNrFrequencyRange() {
    return this.nrFrequencyRange;
  }

  @Override
  public final Integer getNrBearer() {
    return this.nrBearer;
  }

  @Override
  public final JSONObject toJson() {
    JSONObject jsonObject = new JSONObject();
    try {
      // org.json removes a key whose put value is null, so fields that are still null are left out
      // of the output; a JSONException leaves the object partly filled.
      jsonObject.put("nrState", this.nrState);
      jsonObject.put("nrBearer", this.nrBearer);
      jsonObject.put("nrFrequencyRange", this.nrFrequencyRange);
    } catch (JSONException e) {
    }
    return jsonObject;
  }

  @Override
  public final JSONObject emptyJson() {
    return new JSONObject();
  }
}
