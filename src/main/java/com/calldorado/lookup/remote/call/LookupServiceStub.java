/*
 * Server-side base for LookupService. The constructor attaches it under the interface's canonical
 * name, and onTransact decodes each call code from the incoming Parcel. Codes 1 and 2 are passed
 * to the concrete object cast as SendingMessageHandler. Any unknown code goes to Binder's default
 * handling.
 */
package com.calldorado.lookup.remote.call;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.calldorado.lookup.worker.LookupScheduler;
import com.calldorado.lookup.cache6.LookupResult;
import com.calldorado.lookup.sending.SendingMessageHandler;
import com.calldorado.lookup.remote.LookupCallback;
import com.calldorado.lookup.remote.LookupStub;
import com.calldorado.lookup.remote.parcel.LookupRequest;

public abstract class LookupServiceStub extends Binder implements LookupService {

    public static final String DESCRIPTOR;

    static {
        DESCRIPTOR = LookupService.class.getCanonicalName();
    }

    public LookupServiceStub() {
        attachInterface(this, DESCRIPTOR);

    }

    @Override
    public final IBinder asBinder() {
        return this;

    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {

        String descriptor = DESCRIPTOR;

        switch (code) {

            default:
                return super.onTransact(code, data, reply, flags);

            // Answers the descriptor query that lets a caller check which interface this binder
            // implements.
            case INTERFACE_TRANSACTION: {
                reply.writeString(descriptor);

                return true;

            }

            case 1: {
                // Throws SecurityException if the caller's interface token differs from
                // DESCRIPTOR.
                data.enforceInterface(descriptor);

                LookupRequest lookupRequest;
                // Reads the presence flag written by the proxy; with 0 the handler receives a null
                // request.
                if (0 != data.readInt()) {
                    lookupRequest = (LookupRequest) LookupRequest.CREATOR.createFromParcel(data);

                } else {
                    lookupRequest = null;

                }

                // Works only when the concrete subclass is a SendingMessageHandler; any other
                // subclass throws ClassCastException here.
                LookupResult lookupResult =
                        ((SendingMessageHandler) this).query(lookupRequest);

                reply.writeNoException();

                // The leading 1 lets the proxy's readInt see that a result follows. Flag 1 on
                // writeParcelable is Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                reply.writeInt(1);
                reply.writeParcelable(lookupResult.result, 1);

                return true;

            }

            case 2: {
                data.enforceInterface(descriptor);

                // A null binder becomes a null callback; a binder from another process is wrapped
                // in a LookupCallbackProxy.
                LookupCallback binderToInterface =
                        LookupStub.asInterface(data.readStrongBinder());

                ((SendingMessageHandler) this).registerCallback(binderToInterface);

                reply.writeNoException();

                return true;

            }

            case 3: {
                data.enforceInterface(descriptor);

                // The callback is converted but not stored or passed on.
                LookupStub.asInterface(data.readStrongBinder());

                ((SendingMessageHandler) this).service.getClass();
                LookupScheduler instance = LookupScheduler.INSTANCE;
                LookupScheduler.gate.getClass();
                reply.writeNoException();

                return true;

            }

        }

    }

}
