/*
 * Bound Android service that gives clients a SendingMessageHandler as its binder. It keeps a
 * coroutine job that is renewed on each bind and is cancelled and replaced on unbind. The
 * dispatcher runs on its own single thread, so work sent to it runs one task at a time.
 */
package com.calldorado.lookup.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calldorado.lookup.binding.BindableService;
import com.calldorado.lookup.sending.SendingMessageHandler;
import com.calldorado.lookup.worker.LookupScheduler;

import java.util.concurrent.Executors;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.JobKt;

public final class SendingMsgService extends Service implements BindableService {
    public volatile CompletableJob job;
    public final ExecutorCoroutineDispatcher dispatcher;
    public final SendingMessageHandler handler;

    public SendingMsgService() {
        // The created scope is not kept.
        CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
        // The single-thread executor keeps tasks on this dispatcher in submission order.
        this.dispatcher = ExecutorsKt.from(Executors.newSingleThreadExecutor());
        this.handler = new SendingMessageHandler(this);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Replaces the job without cancelling the one already held.
        this.job = JobKt.Job(null);
        return this.handler;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        LookupScheduler scheduler = LookupScheduler.INSTANCE;
        // The getClass() call only forces a NullPointerException if gate is null.
        LookupScheduler.gate.getClass();
        // On unbind, any current job is cancelled before a new one replaces it, so job
        // stays set after the first bind.
        CompletableJob currentJob = this.job;
        if (currentJob != null) {
            currentJob.cancel(null);
        }
        this.job = JobKt.Job(null);
        return super.onUnbind(intent);
    }
}
