package com.kochava.tracker.profile.internal;

import com.kochava.core.json.internal.JsonObject2;

/**
 * This interface represents the settings data after init.
 */
public interface ProfileSettings
        extends Initializable
{
    /**
     * @return Marker indicating if the SDK object has been fully initialized.
     */
    boolean isReady();

    /**
     * Disable the SDK or enable.
     *
     * @param enabled Marker indicating if the SDK is enabled.
     */
    void setEnabled(boolean enabled);

    /**
     * Gets the install id.
     *
     * @return The install id.
     */
    public String getInstallId();

    /**
     * @return true if attributed.
     */
    boolean isAttributed();

    /**
     * Get the embedded JSON data from init.
     *
     * @return JsonObject2.
     */
    JsonObject2 getJsonObject();

    /**
     * Set the embedded JSON data from init.
     *
     * @param jsonObject JSON data.
     */
    void setJsonObject(JsonObject2 jsonObject);

    /**
     * Time the new data was last stored.
     *
     * @param lastUpdated ms.
     */
    void setLastUpdated(long lastUpdated);

    /**
     * @return true if new content needs to be resaved.
     */
    boolean isDirty();

    /**
     * @param installId The install id.
     */
    void setInstallIdValue(String installId);

    /**
     * Sets whether consent was given.
     *
     * @param isConsented True if consent given.
     */
    void setConsent(boolean isConsented);
}
