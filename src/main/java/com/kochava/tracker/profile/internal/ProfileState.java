package com.kochava.tracker.profile.internal;

import com.kochava.tracker.init.internal.InitResponse;

/**
 * The persisted init state of the profile.
 */
public interface ProfileState
        extends Initializable
{
    /**
     * The init response.
     *
     * @return The init response.
     */
    InitResponse getInitResponse();

    /**
     * @return true if enabled.
     */
    boolean isEnabled();

    /**
     * Enable or disable the initialization call.
     *
     * @param enabled Marker indicating if the initialization call is enabled.
     */
    void setInitEnabled(boolean enabled);

    /**
     * Set the init response.
     *
     * @param sessionState The init response.
     */
    void setInitResponse(InitResponse sessionState);

    /**
     * Set the start time.
     *
     * @param startTimeMillis Time in ms since Unix epoch.
     */
    void setStartTime(long startTimeMillis);

    /**
     * The number of attempts to complete a successful init request.
     *
     * @return The number of attempts.
     */
    int getAttempts();

    /**
     * Set the counter of the number of attempts to complete an init request.
     *
     * @param attempts The number of attempts.
     */
    void setAttempts(int attempts);

    /**
     * Set the debug state.
     *
     * @param debugMode The debug state.
     */
    void setDebug(boolean debugMode);

    /**
     * @return true if limited.
     */
    boolean isLimited();

    /**
     * A version counter.
     *
     * @return version counter
     */
    int getVersion();

    /**
     * Set the version counter.
     *
     * @param version version counter
     */
    void setVersion(int version);

    /***
     * The install time.
     * @return Time in ms since Unix epoch.
     */
    long getInstallTime();

    /***
     * Set the install time.
     * @param installTime Time in ms since Unix epoch.
     */
    void setInstallTime(long installTime);
}
