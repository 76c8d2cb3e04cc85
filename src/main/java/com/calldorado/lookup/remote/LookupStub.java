/*
 * Binder-side base for LookupCallback. The constructor registers the object under the interface's
 * canonical name. asInterface turns a received IBinder into a LookupCallback, either the same
 * object when the binder is local or a proxy when it is not. onTransact unpacks call code 1 and
 * passes the carried record to the handler of the owning BoundServiceStub's connection.
 */
package com.calldorado.lookup.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calldorado.lookup.state.mapping.model.parcel.RecordParcelable;
import com.calldorado.lookup.sending.binding.BoundServiceConnection;
import com.calldorado.lookup.sending.service.binding.BoundServiceStub;

public abstract class LookupStub extends Binder implements LookupCallback {

	public static final String DESCRIPTOR;

	static {
		DESCRIPTOR = LookupCallback.class.getCanonicalName();
	}

	public static LookupCallback asInterface(IBinder iBinder) {
		if (iBinder == null) {
			return null;
		}

		IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
		// queryLocalInterface returns the object attached under this descriptor only for a local
		// binder; in any other case a proxy is built around the binder.
		if (iInterface == null || !(iInterface instanceof LookupCallback)) {
			return new LookupCallbackProxy(iBinder);
		} else {
			return (LookupCallback) iInterface;
		}
	}

	public LookupStub() {
		// Attaching under DESCRIPTOR is what allows asInterface to find this object again without
		// going through a proxy.
		attachInterface(this, DESCRIPTOR);

	}

	@Override
	public final IBinder asBinder() {
		return this;

	}

	@Override
	public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

		String descriptor = DESCRIPTOR;

		switch (code) {

			default:
				return super.onTransact(code, data, reply, flags);

			// Returns the descriptor to callers that ask which interface this binder implements.
			case INTERFACE_TRANSACTION: {
				reply.writeString(descriptor);

				return true;

			}

			case 1: {
				// Throws SecurityException if the caller's interface token does not match
				// DESCRIPTOR.
				data.enforceInterface(descriptor);

				RecordParcelable mappingEvent;
				// A leading int says whether a RecordParcelable follows; zero means none was written.
				if (0 != data.readInt()) {
					mappingEvent = RecordParcelable.CREATOR.createFromParcel(data);

				} else {
					mappingEvent = null;

				}

				// The cast assumes the concrete subclass is a BoundServiceStub; another subclass
				// fails here with a ClassCastException.
				BoundServiceConnection connection = ((BoundServiceStub) this).connection;
				connection.handler.invoke(connection, mappingEvent.parcelable);

				reply.writeNoException();

				return true;

			}

		}

	}

}
