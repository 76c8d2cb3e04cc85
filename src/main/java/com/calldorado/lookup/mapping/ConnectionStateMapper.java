/*
 * Maps a BaseSetting outcome to a SendResult. A SuccessResult holding a ConfigEntry becomes a
 * RetryResult built from its sort order and version, and an ErrorResult becomes a FailureResult
 * carrying its throwable.
 */
package com.calldorado.lookup.mapping;

import com.calldorado.lookup.FailureResult;
import com.calldorado.lookup.RetryResult;
import com.calldorado.lookup.SendResult;
import com.calldorado.lookup.cell.ErrorResult;
import com.calldorado.lookup.cell.SuccessResult;
import com.calldorado.lookup.config.ConfigEntry;
import com.calldorado.lookup.config.provider.impl.BaseSetting;

import kotlin.NoWhenBranchMatchedException;

public abstract class ConnectionStateMapper {

    public static final SendResult toState(BaseSetting entry) {
        if (entry instanceof SuccessResult) {
            ConfigEntry ce = (ConfigEntry) ((SuccessResult) entry).getValue();
            return new RetryResult(ce.getSortOrder(), ce.getVersion());
        }
        if (entry instanceof ErrorResult) {
            Throwable t = ((ErrorResult) entry).getThrowable();
            return new FailureResult(t);
        }
        // Any BaseSetting that is neither kind ends here, so a new subtype needs its own branch
        // above.
        throw new NoWhenBranchMatchedException();
    }
}
