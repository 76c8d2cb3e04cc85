package com.raltatia;

import java.util.List;

/**
 * Keeps the ids of task results that have been stored, for the pipeline that reports them.
 */
public interface ResultStore {
    void clearResults();

    void addResults(List<Long> taskResultIds);

    List<Long> getIds();
}
