/*
 * Adds and removes scheduling triggers, keeping them in one task store keyed by each trigger's
 * key. Each trigger is wired to the owner's receiver registry, its metrics recorder and a shared
 * trigger listener. The store, the listener holder and the scheduler state are created lazily on
 * the owner and shared by every caller. A batch holds the store object's lock throughout, and each
 * read or write of the triggers map takes that map's lock; removeAll re-enters the store lock
 * through removeTasks, which Java monitors allow.
 */
package com.raltatia;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

public final class ScheduledTaskManager {
    public final SdkComponents owner;

    public ScheduledTaskManager(SdkComponents owner) {
        this.owner = owner;
    }

    public static void addTasks(ScheduledTaskManager manager, List trigger) {
        synchronized (manager.getTaskStore()) {
            for (Trigger scheduleComponent : (List<Trigger>) trigger) {
                scheduleComponent.getClass();
                TaskStoreImpl store = (TaskStoreImpl) manager.getTaskStore();
                boolean contains;
                synchronized (store.triggers) {
                    contains = store.triggers.get(scheduleComponent.getKey()) != null;
                }
                // A trigger whose key is already stored is not stored again, but the registration
                // steps below still run for it.
                if (!contains) {
                    TaskStoreImpl store2 = (TaskStoreImpl) manager.getTaskStore();
                    synchronized (store2.triggers) {
                        store2.triggers.put(scheduleComponent.getKey(), scheduleComponent);
                    }
                }

                manager.owner.getReceiverRegistry().register(scheduleComponent);
                ((MetricsRecorder) manager.owner.getMetricsRecorder()).onTriggerAdded(scheduleComponent);
                // Only a source without a listener gets the shared one, so a listener that is
                // already set is left in place.
                if (scheduleComponent.source.getListener() == null) {
                    TriggerSource source = scheduleComponent.source;
                    SdkComponents components = manager.owner;
                    TriggerListenerHolder holder;
                    synchronized (components) {
                        // Created under the owner's lock so that concurrent callers share a single
                        // holder.
                        if (components.triggerListenerHolder == null) {
                            components.triggerListenerHolder = new TriggerListenerHolder();
                        }
                        holder = components.triggerListenerHolder;
                    }
                    source.setListener(holder.listener);
                }
            }
        }
    }

    public final TaskStore getTaskStore() {
        SdkComponents components = this.owner;
        TaskStoreImpl store;
        synchronized (components) {
            // Lazy creation under the owner's lock means every manager on this owner gets the same
            // store.
            if (components.reportStore == null) {
                components.reportStore = new TaskStoreImpl();
            }
            store = components.reportStore;
        }
        return store;
    }

    public final void removeTasks(List<? extends Trigger> trigger, boolean getActiveTask) {
        Objects.toString(trigger);
        synchronized (this.getTaskStore()) {
            for (Trigger scheduleComponent : trigger) {
                int timeouts = ((LocationHelper) owner.getLocationHelper()).getStatus(scheduleComponent);
                scheduleComponent.getClass();
                // A trigger is removed only when LocationHelper reports status 1 for it, unless
                // getActiveTask forces removal of every trigger in the list.
                if (timeouts != 1 && !getActiveTask) {
                    continue;
                }
                TaskStoreImpl store = (TaskStoreImpl) this.getTaskStore();
                synchronized (store.triggers) {
                    store.triggers.remove(scheduleComponent.getKey());
                }
                ScheduleEntry sg = getSchedulerState().getEntry(scheduleComponent.getKey());
                if (sg != null) {
                    TaskStoreImpl store2 = (TaskStoreImpl) this.getTaskStore();
                    Iterable remaining;
                    synchronized (store2.triggers) {
                        remaining = CollectionsKt.toList(store2.triggers.values());
                    }
                    ArrayList list = new ArrayList();
                    for (Trigger other : (Iterable<Trigger>) remaining) {
                        ScheduleEntry sg2 = getSchedulerState().getEntry(other.getKey());
                        if (sg2 != null) {
                            list.add(sg2);
                        }
                    }

                    // The removed trigger is unregistered and reported only when no trigger still
                    // in the store has an equal schedule entry; while another trigger shares the
                    // entry, it stays registered.
                    if (!CollectionsKt.toSet(list).contains(sg)) {
                        this.owner.getReceiverRegistry().unregister(scheduleComponent);
                        ((MetricsRecorder) this.owner.getMetricsRecorder()).onTriggerRemoved(scheduleComponent);
                    }
                }

                // Reached for every trigger not skipped above, even when it had no schedule entry.
                scheduleComponent.source.setListener(null);
            }
        }
    }

    public final SchedulerState getSchedulerState() {
        SdkComponents components = this.owner;
        // Created on the first call and kept on the owner, so later calls return the same state.
        if (components.schedulerState == null) {
            components.schedulerState = new SchedulerState();
        }

        return components.schedulerState;
    }

    public final void removeAll() {
        synchronized (this.getTaskStore()) {
            TaskStoreImpl store = (TaskStoreImpl) this.getTaskStore();
            List list;
            // A copy of the values is taken so that removeTasks never iterates the map it removes
            // from.
            synchronized (store.triggers) {
                list = CollectionsKt.toList(store.triggers.values());
            }
            // Passing true bypasses the status check, so every stored trigger is removed.
            this.removeTasks(list, true);
        }
    }
}
