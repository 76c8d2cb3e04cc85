/*
 * Routes a lookup config or request to one data-access object of a ReminderDb by testing its
 * runtime type against a fixed list. daoForConfig and daoForRequest call the same getters in the
 * same order, so the config and request types at matching positions share a DAO; PlainSetting and
 * ScoreResult both reach getContactDao. readerForConfig tests the same config types but reads
 * ReminderDb fields directly and picks different ones. Each method throws
 * NoWhenBranchMatchedException for a null or unlisted type. Each returns null when the chosen
 * object lacks the expected interface.
 */
package com.calldorado.lookup.store.reminder;

import com.calldorado.lookup.ReminderDb;
import com.calldorado.lookup.cache.CallerConfig;
import com.calldorado.lookup.cache.CompletedEvent;
import com.calldorado.lookup.cache.DefaultEvent;
import com.calldorado.lookup.cache.DetailedCacheRecord;
import com.calldorado.lookup.cache.EmptyEvent;
import com.calldorado.lookup.cache.ProfileRecord;
import com.calldorado.lookup.cache.SimpleCacheRecord;
import com.calldorado.lookup.state.model.CachedResult;
import com.calldorado.lookup.state.model.CallerEntity;
import com.calldorado.lookup.request.EmojiQueryKey;
import com.calldorado.lookup.request.LookupRequest;
import com.calldorado.lookup.state.base.Networking;
import com.calldorado.lookup.cache.state.StateBaseEntry;
import com.calldorado.lookup.cache6.EmptyLookupState;
import com.calldorado.lookup.cache6.SessionEvent;
import com.calldorado.lookup.callbacks.entries.CachedLookup;
import com.calldorado.lookup.callbacks.entries.RecordFactory;
import com.calldorado.lookup.dao2.EmendateDatabase;
import com.calldorado.lookup.dao2.ScheduleParams;
import com.calldorado.lookup.dao2.records.LookupRecord;
import com.calldorado.lookup.dao2.record.LookupRecordConfig;
import com.calldorado.lookup.dispatch2.BaseRequest;
import com.calldorado.lookup.dispatch2.PlainSetting;
import com.calldorado.lookup.dispatch2.ScoreResult;
import com.calldorado.lookup.events.EventTypeA;
import com.calldorado.lookup.events.EventTypeB;
import com.calldorado.lookup.events.MultimediaEntity;
import com.calldorado.lookup.events.RecentAction;
import com.calldorado.lookup.events.internal.InternalEntry;
import com.calldorado.lookup.events.internal.InternalEntryRecord;
import com.calldorado.lookup.scan.bridge.EmendateEntity;
import com.calldorado.lookup.scan.bridge.ReceiveStamp;
import com.calldorado.lookup.scan.bridge.ScanBridgeBlock;
import com.calldorado.lookup.events.internal.bridge.ScanBridgeKey;
import com.calldorado.lookup.fetch2.ReceiveStampDao;
import com.calldorado.lookup.bridge.DelegatingReader;
import com.calldorado.lookup.results.business.model.entries.LookupResult;
import com.calldorado.lookup.results.business.model.entries.LookupResultConfig;
import com.calldorado.lookup.config.ConfigEntry;
import com.calldorado.lookup.config.LookupError;
import com.calldorado.lookup.config.snapshot.ConfigSnapshot;
import com.calldorado.lookup.settings.config.snapshot.SnapshotCallerConfig;

import kotlin.NoWhenBranchMatchedException;

/**
 * The class is abstract with only static methods, so it is called through the class and not
 * instantiated directly.
 */
public abstract class EntityResolver {
    /**
     * Picks the DAO that belongs to the given config type; null when it is no ReceiveStampDao.
     */
    public static final ReceiveStampDao daoForConfig(final CallerConfig callerConfig, final ReminderDb reminderDb) {
        // Holds the selected getter result as Object; whether it is a ReceiveStampDao is decided
        // only after the branch.
        Object contactDao;
        Object obj;
        // RecordFactory and LookupResultConfig are tested first and both take getTagDao. An object
        // matching several listed types takes the earliest matching branch, so reordering the
        // tests can change which DAO is returned.
        if (!(callerConfig instanceof RecordFactory) && !(callerConfig instanceof LookupResultConfig)) {
            if (callerConfig instanceof PlainSetting) {
                // Each remaining branch tests a single type and calls one getter. No getter
                // appears twice across the eighteen targets, so no two config types below share a
                // DAO.
                contactDao = reminderDb.getContactDao();
            } else if (callerConfig instanceof CachedResult) {
                contactDao = reminderDb.getProfileDao();
            } else if (callerConfig instanceof LookupRecordConfig) {
                contactDao = reminderDb.getStatusDao();
            } else if (callerConfig instanceof EmptyLookupState) {
                // EmptyLookupState reaches getConfig and LookupError later reaches getSession;
                // these results still pass the ReceiveStampDao test before being returned, like
                // all others.
                contactDao = reminderDb.getConfig();
            } else if (callerConfig instanceof EmojiQueryKey) {
                contactDao = reminderDb.getEventDao();
            } else if (callerConfig instanceof EmendateDatabase) {
                contactDao = reminderDb.getQueueDao();
            } else if (callerConfig instanceof InternalEntryRecord) {
                contactDao = reminderDb.getSyncDao();
            } else if (callerConfig instanceof CompletedEvent) {
                contactDao = reminderDb.getWidgetDao();
            } else if (callerConfig instanceof StateBaseEntry) {
                contactDao = reminderDb.getLogDao();
            } else if (callerConfig instanceof EventTypeA) {
                contactDao = reminderDb.getHistoryDao();
            } else if (callerConfig instanceof EventTypeB) {
                contactDao = reminderDb.getCacheDao();
            } else if (callerConfig instanceof EmptyEvent) {
                contactDao = reminderDb.getUserDao();
            } else if (callerConfig instanceof ScanBridgeBlock) {
                contactDao = reminderDb.getRootDao();
            } else if (callerConfig instanceof ScanBridgeKey) {
                contactDao = reminderDb.getAlarmDao();
            } else if (callerConfig instanceof DefaultEvent) {
                contactDao = reminderDb.getMediaDao();
            } else if (callerConfig instanceof LookupError) {
                contactDao = reminderDb.getSession();
            } else {
                // Reached when no listed type matched. instanceof is false for null, so a null
                // config lands here too and throws rather than returning null.
                if (!(callerConfig instanceof SnapshotCallerConfig)) {
                    throw new NoWhenBranchMatchedException();
                }
                contactDao = reminderDb.getNoteDao();
            }
        } else {
            contactDao = reminderDb.getTagDao();
        }
        // A result that is not a ReceiveStampDao, null included, becomes null, so the cast below
        // cannot throw and callers must handle a null return.
        if (contactDao instanceof ReceiveStampDao) {
            obj = contactDao;
        } else {
            obj = null;
        }
        return (ReceiveStampDao) obj;
    }

    /**
     * Picks the DAO that belongs to the given request type; null when it is no ReceiveStampDao.
     */
    public static final ReceiveStampDao daoForRequest(final BaseRequest baseRequest, final ReminderDb reminderDb) {
        // Holds the selected getter result until the ReceiveStampDao test after the branch.
        Object tagDao;
        Object obj;
        // CachedLookup and LookupResult take getTagDao, matching RecordFactory and
        // LookupResultConfig in daoForConfig. For an object of several listed types, the first
        // matching test wins.
        if (!(baseRequest instanceof CachedLookup) && !(baseRequest instanceof LookupResult)) {
            if (baseRequest instanceof ScoreResult) {
                // From here each request type mirrors the config type at the same position:
                // ScoreResult gets getContactDao like PlainSetting, and CallerEntity gets
                // getProfileDao like CachedResult.
                tagDao = reminderDb.getContactDao();
            } else if (baseRequest instanceof CallerEntity) {
                tagDao = reminderDb.getProfileDao();
            } else if (baseRequest instanceof LookupRecord) {
                tagDao = reminderDb.getStatusDao();
            } else if (baseRequest instanceof SessionEvent) {
                tagDao = reminderDb.getConfig();
            } else if (baseRequest instanceof LookupRequest) {
                tagDao = reminderDb.getEventDao();
            } else if (baseRequest instanceof ScheduleParams) {
                tagDao = reminderDb.getQueueDao();
            } else if (baseRequest instanceof InternalEntry) {
                tagDao = reminderDb.getSyncDao();
            } else if (baseRequest instanceof ProfileRecord) {
                tagDao = reminderDb.getWidgetDao();
            } else if (baseRequest instanceof Networking) {
                tagDao = reminderDb.getLogDao();
            } else if (baseRequest instanceof MultimediaEntity) {
                tagDao = reminderDb.getHistoryDao();
            } else if (baseRequest instanceof RecentAction) {
                tagDao = reminderDb.getCacheDao();
            } else if (baseRequest instanceof SimpleCacheRecord) {
                tagDao = reminderDb.getUserDao();
            } else if (baseRequest instanceof ReceiveStamp) {
                tagDao = reminderDb.getRootDao();
            } else if (baseRequest instanceof EmendateEntity) {
                tagDao = reminderDb.getAlarmDao();
            } else if (baseRequest instanceof DetailedCacheRecord) {
                tagDao = reminderDb.getMediaDao();
            } else if (baseRequest instanceof ConfigEntry) {
                tagDao = reminderDb.getSession();
            } else {
                // A null or unlisted request reaches this else; only ConfigSnapshot avoids the
                // NoWhenBranchMatchedException, and it takes getNoteDao.
                if (!(baseRequest instanceof ConfigSnapshot)) {
                    throw new NoWhenBranchMatchedException();
                }
                tagDao = reminderDb.getNoteDao();
            }
        } else {
            tagDao = reminderDb.getTagDao();
        }
        // A null result, or any result that is not a ReceiveStampDao, turns into a null return, so
        // the cast never throws.
        if (tagDao instanceof ReceiveStampDao) {
            obj = tagDao;
        } else {
            obj = null;
        }
        return (ReceiveStampDao) obj;
    }

    /**
     * Picks the reader field that belongs to the given config type; null when it is no DelegatingReader.
     */
    public static final DelegatingReader readerForConfig(final CallerConfig callerConfig, final ReminderDb reminderDb) {
        // Holds a ReminderDb field read directly rather than through a getter, so a field that is
        // still null passes through as null.
        Object alarmDao;
        Object obj;
        // Same type tests and order as daoForConfig, but different targets: the RecordFactory
        // group reads alarmDao rather than getTagDao, and PlainSetting reads historyDao rather
        // than getContactDao. Each of the eighteen targets is a distinct field.
        if (!(callerConfig instanceof RecordFactory) && !(callerConfig instanceof LookupResultConfig)) {
            if (callerConfig instanceof PlainSetting) {
                // Each branch reads one field, and a null field reaches the instanceof test below
                // unchanged, which gives a null return.
                alarmDao = reminderDb.historyDao;
                if (alarmDao == null) {
                    alarmDao = null;
                }
            } else if (callerConfig instanceof CachedResult) {
                alarmDao = reminderDb.contactDao;
                if (alarmDao == null) {
                    alarmDao = null;
                }
            } else if (callerConfig instanceof LookupRecordConfig) {
                alarmDao = reminderDb.noteDao;
                if (alarmDao == null) {
                    alarmDao = null;
                }
            } else if (callerConfig instanceof EmptyLookupState) {
                alarmDao = reminderDb.userDao;
                if (alarmDao == null) {
                    alarmDao = null;
                }
            } else if (callerConfig instanceof EmojiQueryKey) {
                alarmDao = reminderDb.cloudDao;
                if (alarmDao == null) {
                    alarmDao = null;
                }
            } else if (callerConfig instanceof EmendateDatabase) {
                alarmDao = reminderDb.eventDao;
                if (alarmDao == null) {
                    alarmDao = null;
                }
            } else if (callerConfig instanceof InternalEntryRecord) {
                alarmDao = reminderDb.tagDao;
                if (alarmDao == null) {
                    alarmDao = null;
                }
            } else if (callerConfig instanceof CompletedEvent) {
                alarmDao = reminderDb.syncDao;
                if (alarmDao == null) {
                    alarmDao = null;
                }
            } else if (callerConfig instanceof StateBaseEntry) {
                alarmDao = reminderDb.profileDao;
                if (alarmDao == null) {
                    alarmDao = null;
                }
            } else if (callerConfig instanceof EventTypeA) {
                alarmDao = reminderDb.cacheDao;
                if (alarmDao == null) {
                    alarmDao = null;
                }
            } else if (callerConfig instanceof EventTypeB) {
                alarmDao = reminderDb.mediaDao;
                if (alarmDao == null) {
                    alarmDao = null;
                }
            } else if (callerConfig instanceof EmptyEvent) {
                alarmDao = reminderDb.statusDao;
                if (alarmDao == null) {
                    alarmDao = null;
                }
            } else if (callerConfig instanceof ScanBridgeBlock) {
                alarmDao = reminderDb.queueDao;
                if (alarmDao == null) {
                    alarmDao = null;
                }
            } else if (callerConfig instanceof ScanBridgeKey) {
                alarmDao = reminderDb.logDao;
                if (alarmDao == null) {
                    alarmDao = null;
                }
            } else if (callerConfig instanceof DefaultEvent) {
                alarmDao = reminderDb.prefsDao;
                if (alarmDao == null) {
                    alarmDao = null;
                }
            } else if (callerConfig instanceof LookupError) {
                alarmDao = reminderDb.widgetDao;
                if (alarmDao == null) {
                    alarmDao = null;
                }
            } else {
                // Null or unlisted configs fail here as in daoForConfig, and SnapshotCallerConfig
                // alone reads remoteDao.
                if (!(callerConfig instanceof SnapshotCallerConfig)) {
                    throw new NoWhenBranchMatchedException();
                }
                alarmDao = reminderDb.remoteDao;
                if (alarmDao == null) {
                    alarmDao = null;
                }
            }
        } else {
            alarmDao = reminderDb.alarmDao;
            if (alarmDao == null) {
                alarmDao = null;
            }
        }
        // Only a DelegatingReader is returned; any other field value, or null, gives null, so the
        // cast below cannot throw.
        if (alarmDao instanceof DelegatingReader) {
            obj = alarmDao;
        } else {
            obj = null;
        }
        return (DelegatingReader) obj;
    }
}
