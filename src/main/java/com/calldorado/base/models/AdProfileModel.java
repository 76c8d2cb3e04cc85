package com.calldorado.base.models;

import org.json.JSONObject;

import java.util.Locale;

/**
 * One entry of a zone's waterfall in the ad config: which provider and ad unit to load, of which type
 * and size, under which conditions, and how long to wait.
 */
public class AdProfileModel {
    public String provider = "";
    public AdType type = AdType.BANNER;
    public String zone = "";
    public String conditions = "";
    public AdTimeout timeout = new AdTimeout(10000);
    public String adUnit = "";
    public String size = "";
    public Long expiration;
    public String nickname = "";
    public int template;
    public long requestTime;
    public boolean adRetry;
    public boolean waitForInit;

    public String getProvider() {
        return provider;
    }

    public AdType getType() {
        return type;
    }

    public Long getExpiration() {
        return expiration;
    }

    /**
     * Reads one waterfall entry, e.g. {"provider":"dfp","type":"BANNER","adUnit":"/1/x","size":"BANNER",
     * "timeout":8000,"expiration":3600000,"conditions":"hours:8,9"}. Absent fields keep their defaults.
     */
    public static AdProfileModel fromJson(JSONObject json) {
        AdProfileModel model = new AdProfileModel();
        model.provider = json.optString("provider", model.provider);
        model.type = AdType.valueOf(json.optString("type", model.type.name()).toUpperCase(Locale.ROOT));
        model.adUnit = json.optString("adUnit", model.adUnit);
        model.size = json.optString("size", model.size);
        model.conditions = json.optString("conditions", model.conditions);
        model.nickname = json.optString("nickname", model.nickname);
        model.timeout = new AdTimeout(json.optInt("timeout", model.timeout.baseMilliseconds));
        if (json.has("expiration")) {
            model.expiration = json.optLong("expiration");
        }
        model.template = json.optInt("template", model.template);
        model.adRetry = json.optBoolean("adRetry", model.adRetry);
        model.waitForInit = json.optBoolean("waitForInit", model.waitForInit);
        return model;
    }
}
