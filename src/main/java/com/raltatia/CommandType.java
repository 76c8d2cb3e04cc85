package com.raltatia;

/**
 * The commands a {@link CommandDispatcher} runs. The name travels in the command Bundle under
 * {@link #EXTRA_COMMAND_TYPE}.
 */
public enum CommandType {
    INITIALISE_SDK,
    INITIALISE_TASKS,
    START_MONITORING,
    STOP_MONITORING,
    SCHEDULE_TASK,
    RESCHEDULE_TASKS,
    SET_CONSENT,
    ENABLE_SDK,
    DISABLE_SDK,
    SET_APP_VISIBLE,
    POKE_SDK_AFTER_UPGRADE,
    STOP_TASK;

    public static final String EXTRA_COMMAND_TYPE = "COMMAND_TYPE";

    /**
     * Returns the command named by the Bundle, or null when it names none.
     */
    public static CommandType fromName(String name) {
        for (CommandType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
