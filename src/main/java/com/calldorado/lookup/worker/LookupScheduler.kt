package com.calldorado.lookup.worker

import com.calldorado.lookup.coroutines.work.ScopedJobWorker
import com.calldorado.lookup.event.LookupEvent
import com.calldorado.lookup.flow2.LookupFlow
import com.calldorado.lookup.request.LookupEnvironment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * The environment every request handler runs in: [controller] holds the current handler and
 * runs the ones emitted to it; [send] hands an event to the current handler.
 */
object LookupScheduler : LookupEnvironment {
    internal val controller: ScopedJobWorker =
        ScopedJobWorker(this, LookupFlow(), CoroutineScope(SupervisorJob() + Dispatchers.Default), Job())

    /** Consecutive failed resolves; reset on success. */
    @Volatile
    var counter = 0

    /** Rescans made for the current request; reset on success. */
    @Volatile
    var retryCount = 0

    suspend fun send(event: LookupEvent) = controller.processQueue(event)
}
