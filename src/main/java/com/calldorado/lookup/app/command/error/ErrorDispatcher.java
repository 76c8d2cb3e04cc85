/*
 * Routes a thrown error back to the caller of a lookup request. It wraps the error in a Failure
 * and invokes the callback field of whichever of sixteen request or setting types the config is.
 * The branches differ only in which field they read, and the first matching instanceof check wins.
 * A config that is null or of none of these types is dropped without any call.
 */
package com.calldorado.lookup.app.command.error;

import com.calldorado.lookup.callback.CallbackSlotOne;
import com.calldorado.lookup.callback.CallbackSlotTwo;
import com.calldorado.lookup.capture.CaptureState;
import com.calldorado.lookup.config3.DelayRequest;
import com.calldorado.lookup.config3.IntervalTask;
import com.calldorado.lookup.config3.RetryRequest;
import com.calldorado.lookup.coroutines.CallbackRequest;
import com.calldorado.lookup.dispatch2.ListSetting;
import com.calldorado.lookup.dispatch2.SettingItem;
import com.calldorado.lookup.events.StateItem;
import com.calldorado.lookup.flow.task2.SourceCallbackTask;
import com.calldorado.lookup.network.base.BaseLookupConfig;
import com.calldorado.lookup.result.Failure;
import com.calldorado.lookup.settings.HandlerConfig;
import com.calldorado.lookup.settings2.HandlerSetting;
import com.calldorado.lookup.dispatch2.sources.callback.CallbackSource;
import com.calldorado.lookup.source.event.SourceEvent;
import com.calldorado.lookup.state.batch.BatchRequest;

import kotlin.jvm.functions.Function1;

public abstract class ErrorDispatcher {
    // Hands the error as a Failure to the callback of a known request type; other types are ignored.
    public static final void dispatchError(BaseLookupConfig config, Throwable error) {
        // Exactly one branch below sets both locals, and every path that reaches the invoke has
        // set them.
        Function1 callback;
        Failure failure;
        // Order matters only for a config that is an instance of more than one listed type: it
        // gets the earlier type's callback.
        if (config instanceof CallbackSlotTwo) {
            callback = ((CallbackSlotTwo) config).callback;
            failure = new Failure(error);
        } else if (config instanceof CallbackRequest) {
            callback = ((CallbackRequest) config).callback;
            failure = new Failure(error);
        } else if (config instanceof CallbackSlotOne) {
            callback = ((CallbackSlotOne) config).callback;
            failure = new Failure(error);
        } else if (config instanceof DelayRequest) {
            // Read straight from the field, not through getCallback(). For DelayRequest,
            // RetryRequest, IntervalTask and BatchRequest this field starts as a default handler,
            // so a request whose callback was never set sends the failure there.
            callback = ((DelayRequest) config).eventHandler;
            failure = new Failure(error);
        } else if (config instanceof RetryRequest) {
            callback = ((RetryRequest) config).eventHandler;
            failure = new Failure(error);
        } else if (config instanceof IntervalTask) {
            callback = ((IntervalTask) config).eventHandler;
            failure = new Failure(error);
        } else if (config instanceof HandlerSetting) {
            callback = ((HandlerSetting) config).handler;
            failure = new Failure(error);
        } else if (config instanceof BatchRequest) {
            callback = ((BatchRequest) config).eventHandler;
            failure = new Failure(error);
        } else if (config instanceof HandlerConfig) {
            callback = ((HandlerConfig) config).handler;
            failure = new Failure(error);
        } else if (config instanceof CaptureState) {
            callback = ((CaptureState) config).callback;
            failure = new Failure(error);
        } else if (config instanceof SourceEvent) {
            callback = ((SourceEvent) config).callback;
            failure = new Failure(error);
        } else if (config instanceof ListSetting) {
            callback = ((ListSetting) config).callback;
            failure = new Failure(error);
        } else if (config instanceof StateItem) {
            callback = ((StateItem) config).callback;
            failure = new Failure(error);
        } else if (config instanceof SourceCallbackTask) {
            callback = ((SourceCallbackTask) config).callback;
            failure = new Failure(error);
        } else if (config instanceof SettingItem) {
            callback = ((SettingItem) config).callback;
            failure = new Failure(error);
        } else {
            // CallbackSource is checked last and by negation, so the unmatched case returns before
            // anything is invoked.
            if (!(config instanceof CallbackSource)) {
                return;
            }

            callback = ((CallbackSource) config).callback;
            failure = new Failure(error);
        }

        // Runs on the caller's thread, so a callback that throws propagates out of dispatchError;
        // a field that was set to null throws NullPointerException here.
        callback.invoke(failure);
    }
}
