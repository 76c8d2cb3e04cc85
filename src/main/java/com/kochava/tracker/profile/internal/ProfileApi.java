package com.kochava.tracker.profile.internal;

import com.kochava.core.profile.internal.CoreProfileApi;
import com.kochava.core.profile.internal.ProfileException;
import com.kochava.tracker.payload.internal.PayloadQueue;

/**
 * Profile API.
 */
public interface ProfileApi
        extends CoreProfileApi
{
    /**
     * Gets the events queue.
     * <p>
     * This call is thread safe.
     *
     * @return PayloadQueue.
     * @throws ProfileException If there is a problem initializing or controlling access
     *                          to the profile.
     */
    PayloadQueue getEventsQueue()
            throws ProfileException;

    /**
     * Gets the settings.
     * <p>
     * This call is thread safe.
     *
     * @return ProfileSettings.
     * @throws ProfileException If there is a problem initializing or controlling access
     *                          to the profile.
     */
    ProfileSettings getSettings()
            throws ProfileException;

    /**
     * Gets the session queue.
     * <p>
     * This call is thread safe.
     *
     * @return PayloadQueue.
     * @throws ProfileException If there is a problem initializing or controlling access
     *                          to the profile.
     */
    PayloadQueue getSessionQueue()
            throws ProfileException;

    /**
     * Gets the clicks queue.
     * <p>
     * This call is thread safe.
     *
     * @return PayloadQueue.
     * @throws ProfileException If there is a problem initializing or controlling access
     *                          to the profile.
     */
    PayloadQueue getClicksQueue()
            throws ProfileException;

    /**
     * Gets the token queue.
     * <p>
     * This call is thread safe.
     *
     * @return PayloadQueue.
     * @throws ProfileException If there is a problem initializing or controlling access
     *                          to the profile.
     */
    PayloadQueue getTokenQueue()
            throws ProfileException;

    /**
     * Gets the privacy profile.
     * <p>
     * This call is thread safe.
     *
     * @return the privacy profile object.
     * @throws ProfileException If there is a problem initializing or controlling access
     *                          to the profile.
     */
    PrivacyProfile getStore()
            throws ProfileException;

    /**
     * Gets the identity info.
     * <p>
     * This call is thread safe.
     *
     * @return the identity info object.
     * @throws ProfileException If there is a problem initializing or controlling access
     *                          to the profile.
     */
    IdentityProfile getSession()
            throws ProfileException;

    /**
     * Gets the link info.
     * <p>
     * This call is thread safe.
     *
     * @return The link info object.
     * @throws ProfileException If there is a problem initializing or controlling access
     *                          to the profile.
     */
    ProfileData getLink()
            throws ProfileException;

    /**
     * Gets the IdentityLink queue.
     * <p>
     * This call is thread safe.
     *
     * @return PayloadQueue.
     * @throws ProfileException If there is a problem initializing or controlling access
     *                          to the profile.
     */
    PayloadQueue getIdentityLinkQueue()
            throws ProfileException;

    /**
     * Gets the Updates queue.
     * <p>
     * This call is thread safe.
     *
     * @return PayloadQueue.
     * @throws ProfileException If there is a problem initializing or controlling access
     *                          to the profile.
     */
    PayloadQueue getUpdatesQueue()
            throws ProfileException;

    /**
     * Gets the attribution persistence.
     * <p>
     * This call is thread safe.
     *
     * @return the attribution persistence object.
     * @throws ProfileException If there is a problem initializing or controlling access
     *                          to the profile.
     */
    ProfileState getAttribution()
            throws ProfileException;

    /**
     * Gets the session profile.
     * <p>
     * This call is thread safe.
     *
     * @return the session profile object.
     * @throws ProfileException If there is a problem initializing or controlling access
     *                          to the profile.
     */
    SessionProfile getIdentity()
            throws ProfileException;
}
