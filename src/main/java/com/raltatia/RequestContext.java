/*
 * Bundles a database and task listeners with a mutable request state, which stays null until
 * something assigns it.
 */
package com.raltatia;

public final class RequestContext {
    public final SqlDatabase database;
    public RequestState state;
    public final TaskListeners listener;

    public RequestContext(SqlDatabase database, TaskListeners taskListener) {
        this.database = database;
        this.listener = taskListener;
    }
}
