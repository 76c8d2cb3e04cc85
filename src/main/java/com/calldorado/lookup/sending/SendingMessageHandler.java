/*
 * Answers lookup queries by running a send coroutine for the request's payload on the service's
 * dispatcher. The calling thread blocks until the coroutine returns a ParcelableResult, which is
 * wrapped in a LookupResult.
 */
package com.calldorado.lookup.sending;

import com.calldorado.lookup.handler.CommandHandler;
import com.calldorado.lookup.remote.LookupCallback;
import com.calldorado.lookup.remote.parcel.LookupRequest;
import com.calldorado.lookup.remote.call.LookupServiceStub;
import com.calldorado.lookup.services.SendingMsgService;
import com.calldorado.lookup.cache6.LookupResult;
import com.calldorado.lookup.state.mapping.model.ParcelableResult;
import com.calldorado.lookup.worker.LookupScheduler;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;

public final class SendingMessageHandler
	extends LookupServiceStub
{

	public final SendingMsgService service;

	public SendingMessageHandler(SendingMsgService service) {
		this.service = service;
	}

	@Override
	public final LookupResult query(LookupRequest request) {
		try {
			com.calldorado.lookup.core.parcel.request.LookupRequest payload = request.request;
			SendingMsgService service = this.service;

			// Throws NullPointerException if the service is null.
			service.getClass();
			CommandHandler gate = LookupScheduler.gate;
			CompletableJob job = service.job;
			// When the service has a job, the send runs under it and stops if that job is
			// cancelled. Without a job, only the dispatcher is used.
			CoroutineContext extra = job != null ? service.dispatcher.plus(job) : service.dispatcher;

			Object result = BuildersKt.runBlocking(extra, (scope, continuation) -> new SendMsgLambda(gate, service, payload).send(continuation));
			// The send must return a ParcelableResult, or the cast throws ClassCastException.
			return new LookupResult((ParcelableResult) result);
		} catch (Throwable thrown) {
			// Any throwable, checked ones too, is rethrown as is, without wrapping.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final void registerCallback(LookupCallback callback) {
		// The callback itself is not used here.
		this.service.getClass();
		CommandHandler gate = LookupScheduler.gate;
		gate.getClass();
	}

	/**
	 * The unchecked cast to T lets checked exceptions through the compiler. The return type only
	 * lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
