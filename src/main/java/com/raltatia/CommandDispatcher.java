/*
 * Turns a CommandType and a Bundle of extras into a concrete SdkCommand and runs it on the
 * executor of the shared SdkComponents. dispatch reads the extras that the chosen type needs,
 * builds the command and passes it to executeCommand. executeCommand queues a Runnable that makes
 * sure the worker thread has a Looper, runs the command and then calls the subclass's handle with
 * the same params. handle is therefore the completion hook, and it also runs directly on the
 * caller's thread when INITIALISE_SDK has no API key. A null type is reported and nothing runs.
 */
package com.raltatia;

import android.os.Bundle;
import android.os.Looper;

/**
 * A command dispatcher class responsible for dispatching given {@link CommandParams}
 * to a command bound to the {@link SdkComponents} according to given {@link CommandType}
 */
public abstract class CommandDispatcher<T extends CommandDispatcher.CommandParams> {
    /**
     * Every command built by dispatch receives this object, and it also supplies the executor and
     * logger used here.
     */
    public final SdkComponents environment;

    public abstract void handle(T t);

    public CommandDispatcher(SdkComponents sdkComponents) {
        this.environment = sdkComponents;
    }

    public final void executeCommand(T t, SdkCommand command) {
        // The command runs asynchronously, so dispatch returns before run or handle have executed.
        this.environment.getExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                StringBuilder message = LogBuilder.start("Run command ");
                message.append(command.getClass().getSimpleName());
                // Commands may need a Looper on the executor thread
                if (Looper.myLooper() == null) {
                    // Looper.prepare throws if the thread already has a Looper, so the check lets
                    // an executor thread that is reused prepare only once.
                    Looper.prepare();
                }
                command.run();
                // handle runs only after run returns normally; if run throws, handle is not
                // reached.
                CommandDispatcher.this.handle(t);
            }
        });
    }

    public final void dispatch(CommandType commandType, T commandParams) {
        SdkCommand command;
        // Shared default for the string extras, reassigned only inside the SCHEDULE_TASK or
        // STOP_TASK branch, so each call changes it at most once.
        String str = "";
        if (commandType == null) {
            // A null type is passed to the error reporter and returns without calling handle.
            CommandErrorReporter.reportMissingCommand(commandParams.extras);
            return;
        }
        switch (commandType) {
            case INITIALISE_SDK:
                String apiKey = commandParams.extras.getString("API_KEY", str);
                boolean apiKeyEmpty = false;
                // A missing API_KEY extra and an empty one are both treated as empty.
                if (apiKey == null || apiKey.length() == 0) {
                    apiKeyEmpty = true;
                }
                if (apiKeyEmpty) {
                    this.environment.getLogger().logError("Api key is empty");
                    // In this early exit, handle runs synchronously on the calling thread and no
                    // command is queued.
                    handle(commandParams);
                    return;
                }
                command = new InitialiseSdkCommand(this.environment, apiKey);
                break;
            case INITIALISE_TASKS:
            // INITIALISE_TASKS falls through, so it builds the same StartMonitoringCommand as
            // START_MONITORING.
            case START_MONITORING:
                command = new StartMonitoringCommand(this.environment);
                break;
            case STOP_MONITORING:
                command = new StopMonitoringCommand(this.environment);
                break;
            case SCHEDULE_TASK:
                // When SCHEDULE_TASK_ID is absent, Bundle.getLong returns 0.
                long taskId = commandParams.extras.getLong("SCHEDULE_TASK_ID");
                String taskType = commandParams.extras.getString("SCHEDULE_TASK_TYPE", str);
                if (taskType == null) {
                    taskType = str;
                }
                String jobName = commandParams.extras.getString("SCHEDULE_JOB_NAME", str);
                if (jobName == null) {
                    jobName = str;
                }
                String taskNameOverride = commandParams.extras.getString("TASK_NAME_OVERRIDE", str);
                if (taskNameOverride != null) {
                    // When TASK_NAME_OVERRIDE is missing, the same default used for the other
                    // string extras is passed as the override.
                    str = taskNameOverride;
                }
                command = new ScheduleTaskCommand(this.environment, taskId, taskType, jobName, ExecutionType.DEFAULT, str);
                break;
            case RESCHEDULE_TASKS:
                command = new RescheduleTasksCommand(this.environment);
                break;
            case SET_CONSENT:
                // A missing CONSENT_GIVEN extra counts as consent not given.
                boolean consentGiven = commandParams.extras.getBoolean("CONSENT_GIVEN", false);
                command = new SetConsentCommand(this.environment, consentGiven);
                break;
            case ENABLE_SDK:
                command = new EnableSdkCommand(this.environment);
                break;
            case DISABLE_SDK:
                command = new DisableSdkCommand(this.environment);
                break;
            case SET_APP_VISIBLE:
                boolean appVisible = commandParams.extras.getBoolean("APP_VISIBLE", false);
                command = new SetAppVisibleCommand(this.environment, appVisible);
                break;
            case POKE_SDK_AFTER_UPGRADE:
                command = new PokeSdkAfterUpgradeCommand(this.environment);
                break;
            case STOP_TASK:
                String taskName = commandParams.extras.getString("TASK_NAME", str);
                if (taskName != null) {
                    str = taskName;
                }
                command = new StopTaskCommand(this.environment, str);
                break;
            default:
                // Types without a case return here without running a command or calling handle.
                return;
        }
        executeCommand(commandParams, command);
    }

    public abstract static class CommandParams {

        /**
         * dispatch reads this bundle without a null check in every branch that takes arguments, so
         * those command types need a non-null bundle.
         */
        public final Bundle extras;

        public CommandParams(Bundle bundle) {
            this.extras = bundle;
        }
    }
}
