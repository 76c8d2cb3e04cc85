/*
 * Defines a task result whose toJson writes six common fields (id, task_id, task_name, job_type,
 * data_endpoint and time_of_result), then lets the subclass add its own through fillJson.
 */
package com.raltatia;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TaskResultBase {
    public abstract String getDataEndpoint();

    public abstract long getId();

    public abstract String getJobType();

    public abstract long getTaskId();

    public abstract String getTaskName();

    public abstract long getTimeOfResult();

    public abstract void fillJson(JSONObject jSONObject) throws JSONException;

    public final String toJson() throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("id", getId());
        jSONObject.put("task_id", getTaskId());
        jSONObject.put("task_name", getTaskName());
        jSONObject.put("job_type", getJobType());
        jSONObject.put("data_endpoint", getDataEndpoint());
        jSONObject.put("time_of_result", getTimeOfResult());
        // Runs after the common fields, so a subclass that puts one of those keys replaces its
        // value.
        fillJson(jSONObject);
        String jSONObject2 = jSONObject.toString();
        return jSONObject2;
    }
}
