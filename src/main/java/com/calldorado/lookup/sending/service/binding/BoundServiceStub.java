package com.calldorado.lookup.sending.service.binding;

import com.calldorado.lookup.remote.LookupStub;
import com.calldorado.lookup.sending.binding.BoundServiceConnection;

/**
 * The callback binder a connection registers with the service; LookupStub hands each incoming
 * record to this connection's handler.
 */
public final class BoundServiceStub extends LookupStub {

	public final BoundServiceConnection connection;

	public BoundServiceStub(BoundServiceConnection connection) {
		this.connection = connection;
	}

}
