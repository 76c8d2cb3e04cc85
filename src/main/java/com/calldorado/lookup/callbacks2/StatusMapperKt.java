/*
 * Maps a ParcelableResult into the FetchOutcome given to callbacks by checking its concrete type.
 * A FailureResult becomes a Failure carrying its holder's Throwable. A ParcelWrapper is unpacked
 * by its state: a TimedPayload gives a success wrapping a TimedConfig, and an EmptyValue gives a
 * Failure. Any type outside these branches throws NoWhenBranchMatchedException, so a new subtype
 * needs its own branch here.
 */
package com.calldorado.lookup.callbacks2;

import com.calldorado.lookup.location.BundleHolder;
import com.calldorado.lookup.location.LookupParcelable;
import com.calldorado.lookup.state.EmptyValue;
import com.calldorado.lookup.state.wrapper.WrappedState;
import com.calldorado.lookup.parcel.ParcelWrapper;
import com.calldorado.lookup.parcel.item.TimedPayload;
import com.calldorado.lookup.cell.ErrorResult;
import com.calldorado.lookup.cell.SuccessResult;
import com.calldorado.lookup.conversation.request.TimedConfig;
import com.calldorado.lookup.config.provider.impl.BaseSetting;
import com.calldorado.lookup.service.parcel.StatusParcel;
import com.calldorado.lookup.config.ConfigEntry;
import com.calldorado.lookup.poster.FailureResult;
import com.calldorado.lookup.result.Failure;
import com.calldorado.lookup.result.FetchOutcome;
import com.calldorado.lookup.cache6.ParcelableState;
import com.calldorado.lookup.state.mapping.model.ParcelableResult;

import kotlin.NoWhenBranchMatchedException;

public abstract class StatusMapperKt {

    public static final FetchOutcome toCallbackResult(ParcelableResult parcelableResult) {
        BaseSetting setting;
        if (parcelableResult instanceof FailureResult) {
            // The holder's value is cast to Throwable, so a value that is not a Throwable fails
            // with ClassCastException.
            return new Failure((Throwable) ((FailureResult) parcelableResult).holder.getValue());
        }
        if (parcelableResult instanceof ParcelWrapper) {
            ParcelableState state = ((ParcelWrapper) parcelableResult).state;
            if (state instanceof TimedPayload) {
                LookupParcelable payload = ((TimedPayload) state).payload;
                if (payload != null) {
                    if (payload instanceof BundleHolder) {
                        // A BundleHolder payload becomes an inner ErrorResult, which still ends up
                        // inside the outer success result returned below.
                        setting = new ErrorResult((Throwable) ((BundleHolder) payload).holder.getValue());
                    } else if (payload instanceof WrappedState) {
                        StatusParcel parcel = ((WrappedState) payload).parcel;
                        // Copies the StatusParcel field by field, so the argument order must match
                        // the ConfigEntry constructor.
                        setting = new SuccessResult(new ConfigEntry(parcel.kind, parcel.flags, parcel.enabled, parcel.timestamp, parcel.expiry, parcel.code, parcel.label, parcel.detail));
                    } else {
                        throw new NoWhenBranchMatchedException();
                    }
                } else {
                    // A null payload is not treated as an error: the TimedConfig is built with a
                    // null setting.
                    setting = null;
                }
                // The TimedPayload's index is kept next to the setting, whichever branch produced
                // that setting.
                return new com.calldorado.lookup.result.SuccessResult(new TimedConfig(setting, ((TimedPayload) state).index));
            }
            if (state instanceof EmptyValue) {
                return new Failure(new IllegalArgumentException(String.valueOf(((ParcelWrapper) parcelableResult).state)));
            }
            throw new NoWhenBranchMatchedException();
        }
        throw new NoWhenBranchMatchedException();
    }
}
