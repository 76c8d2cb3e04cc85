/*
 * Holds a timeout type and a list of items, plus a replaceable callback that starts as
 * NoOpCallback. The reported timeout is a fixed constant, not derived from timeoutType.
 */
package com.calldorado.lookup.scan.callback;

import com.calldorado.lookup.db.ListenerConfig;
import com.calldorado.lookup.db.NoOpCallback;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class TimedCallbackHolder
	implements ListenerConfig
{

	public final int timeoutType;
	public final List items;

	public TimedCallbackHolder(int timeoutType, List items) {
		this.timeoutType = timeoutType;
		this.items = items;
		// Gives getCallback a function to return before setCallback is called.
		this.callback = NoOpCallback.INSTANCE;
	}

	public Function1 callback;

	@Override
	public final long getTimeoutMillis() {
		return 74_468L;
	}

	@Override
	public final Function1 getCallback() {
		return this.callback;
	}

	@Override
	public final void setCallback(Function1 callback) {
		this.callback = callback;
	}

}
