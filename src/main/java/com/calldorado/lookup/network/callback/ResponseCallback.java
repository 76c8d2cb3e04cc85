/*
 * Bridges an OkHttp Callback to the p it wraps. A response is passed to v() together with a
 * ResponseCloser for that response. A failure resumes it through resumeWith with a failed Result
 * wrapping the IOException.
 */
package com.calldorado.lookup.network.callback;

import java.io.IOException;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.p;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class ResponseCallback implements Callback {
    public final p continuation;
    public ResponseCallback(p continuation) {
        this.continuation = continuation;
    }
    @Override
    public final void onResponse(Call call, Response response) {
        // Both callbacks act only when h() returns false.
        if (!continuation.h()) {
            continuation.v(response, new ResponseCloser(response));
        }
    }
    @Override
    public final void onFailure(Call call, IOException readException) {
        if (!continuation.h()) {
            Continuation c = continuation;
            Result.Companion companion = Result.Companion;
            c.resumeWith(Result.constructor_impl(ResultKt.createFailure(readException)));
        }
    }
}
