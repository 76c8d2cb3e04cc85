package com.calldorado.lookup.scan.callback;

import com.calldorado.lookup.db.CombinedListener;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class TimedCallbackHolder
	implements CombinedListener
{

	public final int timeoutType;
	public final List items;

	public TimedCallbackHolder(int timeoutType, List items) {
		this.timeoutType = timeoutType;
		this.items = items;
		this.callback = DefaultCallbacks.noOp;
	}

	public Function1 callback;

	@Override
	public final long getTimeout() {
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
