/*
 * Binder interface for lookups: query sends one request and returns a result, and registerCallback
 * passes a callback binder to the service.
 */
package com.calldorado.lookup.remote.call;

import android.os.IInterface;

import com.calldorado.lookup.cache6.LookupResult;
import com.calldorado.lookup.remote.LookupCallback;
import com.calldorado.lookup.remote.parcel.LookupRequest;

public interface LookupService extends IInterface {

	LookupResult query(LookupRequest parcelable);

	void registerCallback(LookupCallback callback);

}
