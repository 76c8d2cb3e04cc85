/*
 * Builds and holds the tracker's persisted profile: one shared PrefsStore, six payload queues and
 * six profile objects layered over that store. onInitialize creates all of them and assigns the
 * queues and store under the instance lock. It then initializes each profile object and, when the
 * identity profile reports a random device id, runs ProfileRestorer. Every getter first calls
 * waitForReady(5000L) and then reads its field under the same lock, so callers share the one set
 * of objects made in onInitialize.
 */
package com.kochava.tracker.profile.internal;

import android.content.Context;
import com.kochava.core.profile.internal.CoreProfile;
import com.kochava.core.profile.internal.ProfileException;
import com.kochava.core.storage.prefs.internal.PrefsStore;
import com.kochava.core.storage.prefs.internal.PrefsStoreFactory;
import com.kochava.core.task.manager.internal.TaskManager;
import com.kochava.tracker.payload.internal.PayloadQueue;
import com.kochava.tracker.payload.internal.PayloadQueueFactory;

/**
 * Profile implementation.
 */
public final class ProfileImpl
        extends CoreProfile
        implements
        ProfileApi {
    /**
     * Queue for calls to the event endpoint.
     */
    private PayloadQueue eventsQueue;

    /**
     * Queue for calls to the update endpoint.
     */
    private PayloadQueue updatesQueue;

    /**
     * Queue for calls to the identitylink endpoint.
     */
    private PayloadQueue identityLinkQueue;

    /**
     * Queue for calls to the token endpoint.
     */
    private PayloadQueue tokenQueue;

    /**
     * Queue for calls to the session endpoint.
     */
    private PayloadQueue sessionQueue;

    /**
     * Queue for calls to the click endpoint.
     */
    private PayloadQueue clicksQueue;

    /**
     * Start time in milliseconds.
     */
    private final long startTime;
    /**
     * A persistent data store for saving data that needs to live across app launches.
     */
    private PrefsStore storage;
    /**
     * All six are built over the one PrefsStore in onInitialize and stay null until then. Field
     * names don't match their types: session holds the IdentityProfile and identity the
     * SessionProfile. Each getter returns the field of its return type.
     */
    private IdentityProfile session;
    private ProfileState attribution;
    private ProfileData link;
    private SessionProfile identity;
    private ProfileSettings settings;
    private PrivacyProfile store;

    /**
     * Private, so instances come only from create, which returns the ProfileApi view;
     * startTimeMillis is kept for the identity and privacy profiles built later.
     */
    private ProfileImpl(final Context context,
                       final TaskManager taskManager,
                       final long startTimeMillis)
    {
        super(context, taskManager);
        this.startTime = startTimeMillis;
    }

    public static ProfileApi create(final Context context,
                                    final TaskManager taskManager,
                                    final long startTimeMillis)
    {
        return new ProfileImpl(context, taskManager, startTimeMillis);
    }

    @Override
    public final PayloadQueue getEventsQueue()
            throws ProfileException
    {
        // Every getter follows this pattern: wait with 5000L, then read under this lock. That lock
        // pairs with the synchronized block in onInitialize, so a reader sees the queue assigned
        // there. Any ProfileException from the wait is not caught here.
        waitForReady(5000L);
        synchronized (this) {
            return eventsQueue;
        }
    }

    @Override
    public final ProfileSettings getSettings()
            throws ProfileException
    {
        waitForReady(5000L);
        synchronized (this) {
            return settings;
        }
    }

    @Override
    public final PayloadQueue getSessionQueue()
            throws ProfileException
    {
        waitForReady(5000L);
        synchronized (this) {
            return sessionQueue;
        }
    }

    @Override
    public final PayloadQueue getClicksQueue()
            throws ProfileException
    {
        waitForReady(5000L);
        synchronized (this) {
            return clicksQueue;
        }
    }

    @Override
    public final PayloadQueue getTokenQueue()
            throws ProfileException
    {
        waitForReady(5000L);
        synchronized (this) {
            return tokenQueue;
        }
    }

    @Override
    public final PrivacyProfile getStore()
            throws ProfileException
    {
        waitForReady(5000L);
        synchronized (this) {
            return store;
        }
    }

    @Override
    public final IdentityProfile getSession()
            throws ProfileException
    {
        waitForReady(5000L);
        synchronized (this) {
            return session;
        }
    }

    @Override
    public final ProfileData getLink()
            throws ProfileException
    {
        waitForReady(5000L);
        synchronized (this) {
            return link;
        }
    }

    @Override
    public final PayloadQueue getIdentityLinkQueue()
            throws ProfileException
    {
        waitForReady(5000L);
        synchronized (this) {
            return identityLinkQueue;
        }
    }

    @Override
    public final PayloadQueue getUpdatesQueue()
            throws ProfileException
    {
        waitForReady(5000L);
        synchronized (this) {
            return updatesQueue;
        }
    }

    @Override
    public final ProfileState getAttribution()
            throws ProfileException
    {
        waitForReady(5000L);
        synchronized (this) {
            return attribution;
        }
    }

    @Override
    public final SessionProfile getIdentity()
            throws ProfileException
    {
        waitForReady(5000L);
        synchronized (this) {
            return identity;
        }
    }

    @Override
    protected final void onInitialize() {
        // Every profile object below is handed this one store, opened under this name, so they all
        // work on the same persisted data.
        final PrefsStore prefs = PrefsStoreFactory.create(context,
                taskManager,
                "com.kochava.tracker.tracker.profile");

        // Each queue gets its own name and the same final argument 100. Creating them before
        // taking the lock keeps that work out of the locked section.
        final PayloadQueue eventsQueue = PayloadQueueFactory.create(context,
                taskManager,
                "com.kochava.tracker.tracker.profile.events_queue",
                100);
        final PayloadQueue updatesQueue = PayloadQueueFactory.create(context,
                taskManager,
                "com.kochava.tracker.tracker.profile.updates_queue",
                100);
        final PayloadQueue identityLinkQueue = PayloadQueueFactory.create(context,
                taskManager,
                "com.kochava.tracker.tracker.profile.identitylink_queue",
                100);
        final PayloadQueue tokenQueue = PayloadQueueFactory.create(context,
                taskManager,
                "com.kochava.tracker.tracker.profile.token_queue",
                100);
        final PayloadQueue sessionQueue = PayloadQueueFactory.create(context,
                taskManager,
                "com.kochava.tracker.tracker.profile.session_queue",
                100);
        final PayloadQueue clicksQueue = PayloadQueueFactory.create(context,
                taskManager,
                "com.kochava.tracker.tracker.profile.clicks_queue",
                100);

        // These are built and assigned outside the lock, unlike the queues; only
        // IdentityProfileImpl and PrivacyProfileImpl also receive the start time.
        this.session = new IdentityProfileImpl(prefs, startTime);
        this.attribution = new ProfileStateImpl(prefs);
        this.link = new ProfileDataImpl(prefs);
        this.identity = new SessionProfileImpl(prefs);
        this.settings = new ProfileSettingsImpl(prefs);
        this.store = new PrivacyProfileImpl(prefs, startTime);

        // The store and queues are assigned and the profile objects initialized in one locked
        // block. A getter reading under this lock therefore sees either none of these queue
        // assignments or all of them, never a partial set.
        synchronized (this) {
            this.storage = prefs;

            this.eventsQueue = eventsQueue;
            this.updatesQueue = updatesQueue;
            this.identityLinkQueue = identityLinkQueue;
            this.tokenQueue = tokenQueue;
            this.sessionQueue = sessionQueue;
            this.clicksQueue = clicksQueue;

            // initialize runs on each object before the device id check below, so isDeviceIdRandom
            // is read only after session's initialize call.
            this.session.initialize();
            this.attribution.initialize();
            this.link.initialize();
            this.identity.initialize();
            this.settings.initialize();
            this.store.initialize();

            // Restore runs only when the identity profile reports a random device id, and it
            // receives session, link, settings and the start time. It runs while the lock is still
            // held, so getters wait until it ends.
            if (this.session.isDeviceIdRandom()) {
                ProfileRestorer.restore(context,
                        startTime,
                        this.session,
                        this.link,
                        this.settings);
            }
        }
    }
}
