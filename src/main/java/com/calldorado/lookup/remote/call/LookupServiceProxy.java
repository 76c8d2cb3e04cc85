/*
 * Client-side proxy for LookupService. Each method packs its arguments into a Parcel, sends a
 * numbered transaction to the remote binder, and unpacks the reply. The call codes and Parcel
 * layout have to match what LookupServiceStub.onTransact reads.
 */
package com.calldorado.lookup.remote.call;

import android.os.IBinder;
import android.os.Parcel;

import com.calldorado.lookup.cache6.LookupResult;
import com.calldorado.lookup.remote.LookupCallback;
import com.calldorado.lookup.remote.parcel.LookupRequest;

public final class LookupServiceProxy implements LookupService {

	public IBinder remote;

	public LookupServiceProxy(IBinder ibinder) {
		remote = ibinder;

	}

	@Override
	public final IBinder asBinder() {
		return remote;

	}

	@Override
	public final LookupResult query(LookupRequest parcelable) {
		try {
			String descriptor = LookupServiceStub.DESCRIPTOR;

			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(descriptor);
				// The 1 tells the stub that a request follows; the stub reads it before calling
				// LookupRequest.CREATOR.
				data.writeInt(1);
				// Only the inner request is written. LookupRequestCreator reads it back with
				// readParcelable and wraps it again.
				data.writeParcelable(((LookupRequest) parcelable).request, 0);

				// Code 1 is dispatched to query by the stub.
				remote.transact(1, data, reply, 0);

				// If the remote side sent an exception instead of a result, it is rethrown here.
				reply.readException();

				LookupResult result;
				// A leading 0 in the reply means no result followed, and null is returned.
				if (0 != reply.readInt()) {
					result = (LookupResult) LookupResult.CREATOR.createFromParcel(reply);

				} else {
					result = null;

				}

				return result;

			} finally {
				// Both Parcels are recycled in finally, including when transact or reading the
				// reply throws.
				reply.recycle();
				data.recycle();

			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}

	}

	@Override
	public final void registerCallback(LookupCallback callback) {
		try {
			String descriptor = LookupServiceStub.DESCRIPTOR;

			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(descriptor);

				// A null callback is sent as a null binder, which the stub's asInterface turns
				// back into null.
				data.writeStrongBinder(callback != null ? callback.asBinder() : null);

				// Code 2 is dispatched to registerCallback by the stub.
				remote.transact(2, data, reply, 0);

				reply.readException();

			} finally {
				reply.recycle();
				data.recycle();

			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}

	}

	// Rethrows checked exceptions such as RemoteException without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
