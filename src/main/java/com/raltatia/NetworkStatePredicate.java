package com.raltatia;

/**
 * An abstract predicate that evaluates events and holds its TaskListeners
 */
public abstract class NetworkStatePredicate extends TaskCondition {
    /**
     * Set once at construction; subclasses decide the result in matchesState.
     */
    public final TaskListeners owner;

    public NetworkStatePredicate(TaskListeners taskListeners) {
        this.owner = taskListeners;
    }

    public abstract boolean matchesState(Event2 event2);
}
