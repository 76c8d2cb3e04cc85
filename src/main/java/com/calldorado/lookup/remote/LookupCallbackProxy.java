package com.calldorado.lookup.remote;

import android.os.IBinder;

/**
 * Client side of LookupCallback for a binder that lives in another process.
 */
public final class LookupCallbackProxy implements LookupCallback {

	public IBinder remote;

	public LookupCallbackProxy(IBinder ibinder) {
		remote = ibinder;

	}

	@Override
	public final IBinder asBinder() {
		return remote;

	}

}
