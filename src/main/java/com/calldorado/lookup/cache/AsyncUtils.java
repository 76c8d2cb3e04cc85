/*
 * Static coroutine helpers. One wraps a block and callback in ScopedTimeoutCoroutine. One returns
 * a supplier's value directly, or gives it to FetchRunner when null. One builds on a new
 * single-thread executor. One consumes a channel through SafeRunner with IgnoreErrorHandler.
 */
package com.calldorado.lookup.cache;

import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.channels.t;
import kotlinx.coroutines.p0;
import kotlinx.coroutines.s1;

public abstract class AsyncUtils {
    public static final Object runWithTimeout(long timeoutMillis, Function1 callback, Function2 block, Continuation continuation) {
        // The coroutine takes block before callback, the reverse of this method's parameter order.
        return p0.e(new ScopedTimeoutCoroutine(timeoutMillis, block, callback, null), continuation);
    }

    // Returns the supplier's value at once when it is already available.
    public static final Object executeOrDefer(long timeoutMillis, Function0 supplier, Continuation continuation) {
        Object value = supplier.invoke();
        if (value != null) {
            return value;
        }
        // Only a null value reaches here; each such call gets a new job, passed with the same
        // supplier and timeout.
        kotlinx.coroutines.y job = kotlinx.coroutines.a0.b(null, 1, null);
        return p0.e(new FetchRunner(job, supplier, timeoutMillis, null), continuation);
    }

    public static final kotlinx.coroutines.k0 createSingleThreadDispatcher() {
        // A fresh single-thread executor is created on every call, so separate calls never share a
        // thread.
        return s1.b(Executors.newSingleThreadExecutor());
    }

    public static Object consumeChannel(t channel, Function0 block, Continuation continuation) {
        Object result = kotlinx.coroutines.channels.r.a(channel, new SafeRunner(block, IgnoreErrorHandler.INSTANCE), continuation);
        // A non-suspended result is replaced by Unit, so callers see only the suspension marker or
        // Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
