/*
 * Assembles the config request URL from the stored base URL plus device, app, network, optional
 * location and media library parameters. buildConfigUrl collects the parameters in insertion order
 * into a LinkedHashMap, drops entries whose value is null, and appends the rest as a query string
 * after "/config/back". The cell signal reader is created lazily on first use and kept in a field
 * for later calls, and the package name is cached on the shared ConnectionState the first time it
 * is blank.
 */
package com.raltatia;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.text.StringsKt;

public final class ConfigUrlBuilder {
    public final Toggleable toggleable;
    public final ConfigStore configStore;
    public final SdkConfigProvider configProvider;
    public final DeviceCapabilities deviceCapabilities;
    public final DeviceModelProvider deviceModelProvider;
    public final IdProvider idProvider;
    public final ConnectionState connectionState;
    public final DeviceInfoFactory deviceInfoFactory;
    public final TaskListeners taskListeners;
    public final String sdkVersionCode;
    public final LibraryVersions libraryVersions;
    public final CapabilityChecker capabilityChecker;
    /**
     * Not final: stays null until buildConfigUrl first needs it, then is created once by
     * deviceInfoFactory and reused.
     */
    public CellSignalReader cellSignalReader;

    public ConfigUrlBuilder(Toggleable toggleable, ConfigStore configStore, SdkConfigProvider configProvider, DeviceCapabilities deviceCapabilities, DeviceModelProvider deviceModelProvider, IdProvider idProvider, ConnectionState signalStrength, DeviceInfoFactory deviceInfoFactory, TaskListeners taskListeners, LibraryVersions libraryVersions, CapabilityChecker capabilityChecker) {
        this.toggleable = toggleable;
        this.configStore = configStore;
        this.configProvider = configProvider;
        this.deviceCapabilities = deviceCapabilities;
        this.deviceModelProvider = deviceModelProvider;
        this.idProvider = idProvider;
        this.connectionState = signalStrength;
        this.deviceInfoFactory = deviceInfoFactory;
        this.taskListeners = taskListeners;
        this.sdkVersionCode = "82.5.3";
        this.libraryVersions = libraryVersions;
        this.capabilityChecker = capabilityChecker;
    }

    /**
     * Returns an empty string when the store holds no config data, so nothing else is read or
     * built in that case.
     */
    public final String buildConfigUrl() throws UnsupportedEncodingException {
        boolean hasValue;
        boolean nextHasQuery;
        if (this.configStore.getConfigData() == null) {
            return "";
        }
        // Only the model is URL-encoded; every other value is appended to the query exactly as
        // collected.
        String encode = URLEncoder.encode(Build.MODEL, "UTF-8");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("dc_vrs_code", this.sdkVersionCode);
        linkedHashMap.put("android_sdk", String.valueOf(this.deviceCapabilities.sdkInt));
        linkedHashMap.put("model", encode);
        ConnectionState connectionState = this.connectionState;
        String packageName = connectionState.packageName;
        // Fills in the package name from the context when it is blank and stores it back on the
        // shared ConnectionState, so later calls skip the lookup.
        if (StringsKt.isBlank(packageName)) {
            connectionState.packageName = connectionState.context.getPackageName();
        }
        linkedHashMap.put("package_name", connectionState.packageName);
        linkedHashMap.put("android_target_sdk", String.valueOf(this.connectionState.getTargetSdkVersion()));
        linkedHashMap.put("client_vrs_code", String.valueOf(this.connectionState.getAppVersionCode()));
        linkedHashMap.put("app_vrs_code", String.valueOf(this.connectionState.getAppVersionCode()));
        if (this.cellSignalReader == null) {
            this.cellSignalReader = this.deviceInfoFactory.createCellReader();
        }
        linkedHashMap.put("network_id_sim", this.cellSignalReader.getSimOperator());
        if (this.cellSignalReader == null) {
            this.cellSignalReader = this.deviceInfoFactory.createCellReader();
        }
        linkedHashMap.put("network_id", this.cellSignalReader.getNetworkOperator());
        linkedHashMap.put("sdk_generation", String.valueOf(4));
        // config_hash is sent only when a config is already held.
        if (this.configProvider.hasConfig()) {
            linkedHashMap.put("config_hash", this.configProvider.getConfig().hash);
        }
        // device_id_time and coordinates are added only while the toggle is enabled, and lat/lng
        // only when the last location has a fix.
        if (this.toggleable.getEnabled()) {
            LocationData lastLocation = this.taskListeners.getLastLocation();
            linkedHashMap.put("device_id_time", this.idProvider.getDeviceIdTime());
            if (lastLocation.hasFix()) {
                // US symbols force a '.' decimal separator whatever the device locale; "#.####"
                // keeps at most four decimals and drops trailing zeros, and DOWN truncates toward
                // zero, so 51.123456 gives "51.1234", -0.56789 gives "-0.5678" and 2.5 gives
                // "2.5".
                DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
                DecimalFormat decimalFormat = new DecimalFormat("#.####", symbols);
                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                String format = decimalFormat.format(lastLocation.lat);
                String format2 = decimalFormat.format(lastLocation.lng);
                linkedHashMap.put("lat", format);
                linkedHashMap.put("lng", format2);
            }
        }
        linkedHashMap.put("exoplayer_version", this.libraryVersions.getVersion(LibraryType.EXOPLAYER));
        linkedHashMap.put("exoplayer_dash_available", String.valueOf(this.capabilityChecker.isSupported(LibraryType.EXOPLAYER_DASH) ? 1 : 0));
        linkedHashMap.put("exoplayer_hls_available", String.valueOf(this.capabilityChecker.isSupported(LibraryType.EXOPLAYER_HLS) ? 1 : 0));
        // Copies only entries with non-null values; a LinkedHashMap keeps the order they were
        // added, so the query order matches the put order above.
        LinkedHashMap linkedHashMap2 = new LinkedHashMap();
        Iterator it = linkedHashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (entry.getValue() != null) {
                hasValue = true;
            } else {
                hasValue = false;
            }
            if (hasValue) {
                linkedHashMap2.put(entry.getKey(), entry.getValue());
            }
        }
        linkedHashMap2.toString();
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        ConfigData configData = this.configStore.getConfigData();
        String baseUrl = null;
        if (configData != null) {
            baseUrl = configData.baseUrl;
        }
        sb2.append(baseUrl);
        sb2.append("/config/back");
        sb.append(sb2.toString());
        Set<Map.Entry> entrySet = linkedHashMap2.entrySet();
        // The first pair is preceded by '?' and every later one by '&', e.g. base "X" with two
        // pairs gives "X/config/back?dc_vrs_code=a&android_sdk=b".
        boolean hasQuery = false;
        for (Map.Entry entry2 : entrySet) {
            if (hasQuery) {
                sb.append("&");
                nextHasQuery = hasQuery;
            } else {
                sb.append("?");
                nextHasQuery = true;
            }
            sb.append(((String) entry2.getKey()) + "=" + ((String) entry2.getValue()));
            hasQuery = nextHasQuery;
        }
        return sb.toString();
    }
}
