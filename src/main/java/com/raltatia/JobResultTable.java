/*
 * Maps JobResult objects to and from rows of the job_results table, and supplies the create
 * statement that defines that table.
 */
package com.raltatia;

import android.content.ContentValues;
import android.database.Cursor;

public final class JobResultTable extends TableMapper<JobResult> {

    @Override
    public final String getTableName() {
        return "job_results";
    }

    @Override
    public final String getCreateTableSql() {
        // The "if not exists" clause lets this statement run on every open without failing when
        // the table already exists.
        return "create table if not exists " + getTableName() + " (id INTEGER PRIMARY KEY, task_id INTEGER NOT NULL, task_name TEXT NOT NULL, job_type TEXT NOT NULL, time_in_millis INTEGER, data TEXT NOT NULL);";
    }

    @Override
    public final JobResult fromCursor(Cursor cursor) {
        long id = readLong("id", cursor);
        long taskId = readLong("task_id", cursor);
        String taskName = readString("task_name", cursor);
        // Null text columns become empty strings, so the JobResult always gets a non-null name,
        // type and data.
        if (taskName == null) {
            taskName = "";
        }
        String jobType = readString("job_type", cursor);
        if (jobType == null) {
            jobType = "";
        }
        long time = readLong("time_in_millis", cursor);
        String data = readString("data", cursor);
        if (data == null) {
            data = "";
        }
        return new JobResult(id, taskId, taskName, jobType, time, data);
    }

    @Override
    public final ContentValues toContentValues(JobResult jobResult) {
        ContentValues cv = new ContentValues();
        // The id is written explicitly, so an insert stores the object's own id in the primary key
        // column.
        cv.put("id", jobResult.id);
        cv.put("task_id", jobResult.taskId);
        cv.put("task_name", jobResult.taskName);
        cv.put("job_type", jobResult.jobType);
        cv.put("time_in_millis", jobResult.timeInMillis);
        cv.put("data", jobResult.data);
        return cv;
    }

}
