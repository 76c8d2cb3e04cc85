/*
 * Android bound service whose binder is a SendingMessageHandler built with this service. onBind
 * stores a new value from e2.b in job; onUnbind passes the current job, when set, to a2.a_2.a,
 * then stores a new one before deferring to the superclass. The dispatcher is made by s1.b over a
 * single-thread executor created for each service instance.
 */
package com.calldorado.lookup.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calldorado.lookup.binding.BindableService;
import com.calldorado.lookup.sending.SendingMessageHandler;
import com.calldorado.lookup.worker.LookupScheduler;

import java.util.concurrent.Executors;

import kotlinx.coroutines.a2;
import kotlinx.coroutines.b0;
import kotlinx.coroutines.e1;
import kotlinx.coroutines.e2;
import kotlinx.coroutines.p0;
import kotlinx.coroutines.q1;
import kotlinx.coroutines.s1;

public final class SendingMsgService extends Service implements BindableService {
    public volatile b0 job;
    public final q1 dispatcher;
    public final SendingMessageHandler handler;

    public SendingMsgService() {
        // The created scope is not kept.
        p0.a(e1.b());
        this.dispatcher = s1.b(Executors.newSingleThreadExecutor());
        // Created once in the constructor, so every onBind returns this same handler.
        this.handler = new SendingMessageHandler(this);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        this.job = e2.b(null, 1, null);
        return this.handler;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        LookupScheduler scheduler = LookupScheduler.INSTANCE;
        LookupScheduler.gate.getClass();
        // Read into a local because job is volatile and may be replaced concurrently.
        b0 currentJob = this.job;
        if (currentJob != null) {
            a2.a_2.a(currentJob, null, 1, null);
        }
        // A fresh job is stored after the old one is handled, so job stays non-null once the
        // service has been bound.
        this.job = e2.b(null, 1, null);
        return super.onUnbind(intent);
    }
}
