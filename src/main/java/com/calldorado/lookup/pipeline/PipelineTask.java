/*
 * Carries the settings of one pipeline run: items and filters, timing values, start and finish
 * functions, a coroutine context and a retry flag. All of these are fixed at construction, and
 * only the callback can change afterwards.
 */
package com.calldorado.lookup.pipeline;

import com.calldorado.lookup.db.NoOpCallback;

import com.calldorado.lookup.request2.DefaultsBase;

import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PipelineTask
	extends DefaultsBase
{

	public final List items;
	public final long windowMs;
	public final long delayMs;
	public final long timeoutMs;
	public final Function2 onStart;
	public final Function2 onFinish;
	public final CoroutineContext context;
	public final boolean retry;
	public final List filters;

	public PipelineTask(final List items, final long windowMs, final long delayMs, final long timeoutMs, final CoroutineContext context, final Function2 onStart, final Function2 onFinish, final List filters, final boolean retry) {
		super(null);
		this.items = items;
		this.windowMs = windowMs;
		this.delayMs = delayMs;
		this.timeoutMs = timeoutMs;
		this.context = context;
		this.onStart = onStart;
		this.onFinish = onFinish;
		this.filters = filters;
		this.retry = retry;
		// Starting with NoOpCallback gives getCallback a function to return before setCallback is
		// called.
		this.callback = NoOpCallback.INSTANCE;
	}

	public Function1 callback;

	@Override
	public final long getTimeoutMillis() {
		// A fixed value, independent of the timeoutMs passed to the constructor.
		return 92_836L;
	}

	@Override
	public final Function1 getCallback() {
		return this.callback;
	}

	@Override
	public final void setCallback(final Function1 callback) {
		this.callback = callback;
	}

}
