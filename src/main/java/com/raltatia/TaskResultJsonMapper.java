package com.raltatia;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps one kind of task result to and from JSON. The six fields every result shares are written
 * and read here, under the keys {@link TaskResultBase#toJson()} uses; subclasses add their own.
 */
public abstract class TaskResultJsonMapper {
    public abstract Object fromJson(Object obj);

    public abstract Object toJson(Object obj);

    public final Fields parseBase(JSONObject json) throws JSONException {
        return new Fields(json.getLong("id"), json.getLong("task_id"), json.getString("task_name"),
                json.getString("job_type"), json.getString("data_endpoint"), json.getLong("time_of_result"));
    }

    public JSONObject toJsonObject(TaskResultBase result) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", result.getId());
        json.put("task_id", result.getTaskId());
        json.put("task_name", result.getTaskName());
        json.put("job_type", result.getJobType());
        json.put("data_endpoint", result.getDataEndpoint());
        json.put("time_of_result", result.getTimeOfResult());
        return json;
    }

    /** The shared fields of a result read back from JSON. */
    public static final class Fields {
        public final long id;
        public final long taskId;
        public final String taskName;
        public final String jobType;
        public final String dataEndpoint;
        public final long timeOfResult;

        public Fields(long id, long taskId, String taskName, String jobType, String dataEndpoint, long timeOfResult) {
            this.id = id;
            this.taskId = taskId;
            this.taskName = taskName;
            this.jobType = jobType;
            this.dataEndpoint = dataEndpoint;
            this.timeOfResult = timeOfResult;
        }
    }
}
