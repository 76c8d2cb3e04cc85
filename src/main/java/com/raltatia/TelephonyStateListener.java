/*
 * Receives telephony callbacks from TelephonyHub and keeps the latest cell key, display info,
 * signal strength and service state, each with a System.currentTimeMillis timestamp of when it
 * arrived. Cell info, cell location and service state changes are also passed to registered
 * listener lists, which are iterated while holding lock; cell info goes to cellInfoProvider first.
 * The stored values are written without that lock, and each timestamp is null until its matching
 * callback first runs.
 */
package com.raltatia;

import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public final class TelephonyStateListener implements TelephonyHub.ServiceStateListener, TelephonyHub.SignalStrengthListener, TelephonyHub.CellKeyListener, TelephonyHub.DisplayInfoListener, TelephonyHub.Listener, TelephonyHub.CellLocationListener {
    public final NetworkRequestFactory requestFactory;
    public final Scheduler scheduler;
    public final TelephonyManager telephonyManager;
    public final DeviceCapabilities deviceCapabilities;
    public final PhoneStateReader phoneStateReader;
    public final SubscriptionHelper subscriptionHelper;
    public final FileStore fileStore;
    public final ConnectionState connectionState;
    public final CellInfoProvider cellInfoProvider;
    public final Executor executor;
    public final TaskRunner taskRunner;
    /**
     * Iterated under lock on each callback, so code that adds or removes entries must hold lock
     * too. A listener that changes its own list during dispatch gets a
     * ConcurrentModificationException from the fail-fast ArrayList iterator.
     */
    public final ArrayList<TelephonyHub.CellLocationListener> cellLocationListeners;
    public final ArrayList<TelephonyHub.Listener> cellInfoListeners;
    public final ArrayList<TelephonyHub.ServiceStateListener> serviceStateListeners;
    public final AtomicBoolean running;
    public final Object lock;

    public String cellKey;
    public Long cellLocationTime;
    public TelephonyDisplayInfo displayInfo;
    public Long displayInfoTime;
    public SignalStrength signalStrength;
    public Long signalStrengthTime;
    public ServiceState serviceState;
    public Long serviceStateTime;
    public TelephonyHub hub;

    /**
     * Only stores its arguments and creates empty listener lists and the lock; nothing is
     * registered or started here.
     */
    public TelephonyStateListener(
                NetworkRequestFactory requestFactory,
                Scheduler scheduler,
                TelephonyManager telephonyManager,
                DeviceCapabilities deviceCapabilities,
                PhoneStateReader phoneStateReader,
                SubscriptionHelper subscriptionHelper,
                FileStore fileStore,
                ConnectionState connectionState,
                CellInfoProvider cellInfoProvider,
                Executor executor,
                TaskRunner taskRunner
            ) {
        this.requestFactory = requestFactory;
        this.scheduler = scheduler;
        this.telephonyManager = telephonyManager;
        this.deviceCapabilities = deviceCapabilities;
        this.phoneStateReader = phoneStateReader;
        this.subscriptionHelper = subscriptionHelper;
        this.fileStore = fileStore;
        this.connectionState = connectionState;
        this.cellInfoProvider = cellInfoProvider;
        this.executor = executor;
        this.taskRunner = taskRunner;
        this.cellLocationListeners = new ArrayList<>();
        this.cellInfoListeners = new ArrayList<>();
        this.serviceStateListeners = new ArrayList<>();
        this.running = new AtomicBoolean(false);
        this.lock = new Object();
    }

    @Override
    public final void onCellKeyChanged(String key) {
        // The arrival time of a new key is recorded in cellLocationTime. onCellLocationChanged
        // stores neither a location nor a time.
        this.cellKey = key;
        this.requestFactory.getClass();
        this.cellLocationTime = System.currentTimeMillis();
    }

    @Override
    public final void onCellInfoChanged(List<? extends CellInfo> cellInfoList) {
        String.valueOf(cellInfoList);
        // The provider is updated outside lock and before any listener is called.
        this.cellInfoProvider.updateCellInfo(cellInfoList);
        Object object = this.lock;
        // Listeners run on the calling thread while lock is held, so a slow listener delays the
        // other lists' dispatch and any thread waiting for lock.
        synchronized (object) {
            Iterator<TelephonyHub.Listener> listeners = this.cellInfoListeners.iterator();
            while (listeners.hasNext()) {
                TelephonyHub.Listener next = listeners.next();
                next.onCellInfoChanged(cellInfoList);
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override
    public final void onCellLocationChanged(CellLocation location) {
        String.valueOf(location);
        Object object = this.lock;
        synchronized (object) {
            Iterator<TelephonyHub.CellLocationListener> listeners = this.cellLocationListeners.iterator();
            while (listeners.hasNext()) {
                TelephonyHub.CellLocationListener next = listeners.next();
                next.onCellLocationChanged(location);
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override
    public final void onDisplayInfoChanged(TelephonyDisplayInfo displayInfo) {
        String.valueOf(displayInfo);
        // The value and its timestamp are two separate unlocked writes, so a reader on another
        // thread may see the new value paired with the previous time.
        this.displayInfo = displayInfo;
        this.requestFactory.getClass();
        this.displayInfoTime = System.currentTimeMillis();
    }

    @Override
    public final void onServiceStateChanged(ServiceState serviceState) {
        String.valueOf(serviceState);
        // The stored state and its time are set before any listener runs.
        this.serviceState = serviceState;
        this.requestFactory.getClass();
        this.serviceStateTime = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append("Service state changed listener size: ");
        sb.append(this.serviceStateListeners.size());
        Object object = this.lock;
        synchronized (object) {
            Iterator<TelephonyHub.ServiceStateListener> listeners = this.serviceStateListeners.iterator();
            while (listeners.hasNext()) {
                TelephonyHub.ServiceStateListener next = listeners.next();
                next.onServiceStateChanged(serviceState);
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override
    public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
        String.valueOf(signalStrength);
        this.signalStrength = signalStrength;
        this.requestFactory.getClass();
        this.signalStrengthTime = System.currentTimeMillis();
    }

    /**
     * Static accessor for the hub field, which is null until something assigns it.
     */
    public static final TelephonyHub getHub(TelephonyStateListener telephonyStateListener) {
        return telephonyStateListener.hub;
    }
}
