/*
 * Builds a parameter map from a SchedulerInfoResult, putting its trigger type under TRIGGER_TYPE,
 * or returning an empty map when that type is null.
 */
package com.raltatia;

import java.util.HashMap;
import java.util.Map;

public final class AutomaticTriggerParameters implements ParameterBuilder {
    @Override
    public final Object buildParameters(Object input) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Input of any other type throws ClassCastException, and null input throws when the field
        // is read.
        String triggerType = ((SchedulerInfoResult) input).triggerType;
        if (triggerType != null) {
            params.put("TRIGGER_TYPE", triggerType);
        }
        return params;
    }
}
