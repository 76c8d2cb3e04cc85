package com.calldorado.lookup.remote;

import android.os.IInterface;

/**
 * The canonical name of this interface is the descriptor LookupStub writes and checks.
 */
public interface LookupCallback extends IInterface {

}
