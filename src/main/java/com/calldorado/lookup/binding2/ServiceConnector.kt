/*
 * Binds to a service component in the app's own package and exposes a suspend call that queries it
 * through the LookupService binder interface, returning the query result or a FailureResult.
 * bindToService starts the binding, then the connection callbacks pass the binder to attachBinder,
 * which wraps it, registers the subclass listener and stores it. boundService is shared volatile
 * state: set on connection, cleared on disconnect, binding death or binder death. Queries run on a
 * single-thread dispatcher.
 */
package com.calldorado.lookup.binding2

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.DeadObjectException
import android.os.IBinder

import com.calldorado.lookup.app.executor.ExecutorFactory
import com.calldorado.lookup.cache.AsyncUtils
import com.calldorado.lookup.cache.core.CrashHandler
import com.calldorado.lookup.core.parcel.request.LookupRequest
import com.calldorado.lookup.error.DeathRecipient
import com.calldorado.lookup.poster.FailureResult
import com.calldorado.lookup.remote.parcel.LookupRequest as LookupRequestParcel
import com.calldorado.lookup.remote.call.LookupService
import com.calldorado.lookup.remote.call.LookupServiceProxy
import com.calldorado.lookup.remote.call.LookupServiceStub
import com.calldorado.lookup.sending.binding.BoundServiceConnection

import java.util.concurrent.ExecutorService

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class ServiceConnector(
    val context: Context,
    private val serviceClass: Class<*>,
) : ServiceConnection {

    /**
     * Null until a connection attaches a binder, and again after any disconnect or death.
     */
    @Volatile var boundService: LookupService? = null
    @Volatile var reconnecting = false
    @Volatile var connectionCheck: CompletableJob? = null

    suspend fun callService(request: LookupRequest): Any =
        runCatching {
            // Any exception here, including an unbound service, becomes a FailureResult below
            // instead of propagating.
            withContext(job) {
                val service = boundService
                    ?: AsyncUtils.executeOrDefer(198L) { boundService }
                service.query(LookupRequestParcel(request)).result
            }
        }.getOrElse { err ->
            val bundle = Bundle()
            // The throwable itself is stored under the "filename" key.
            bundle.putSerializable("filename", err)
            FailureResult(bundle)
        }

    fun attachBinder(binder: IBinder?) {
        if (binder != null) {
            // On binder death clearAction nulls boundService; a failing linkToDeath, such as on an
            // already dead binder, is ignored.
            val recipient = DeathRecipient(clearAction)
            runCatching { binder.linkToDeath(recipient, 0) }
        }
        boundService = try {
            val service: LookupService? = if (binder == null) {
                null
            } else {
                val local = binder.queryLocalInterface(LookupServiceStub.DESCRIPTOR)
                // In-process binders yield the stub directly; remote ones go through a proxy.
                if (local is LookupService) local else LookupServiceProxy(binder)
            }
            // Requires the concrete subclass to implement BoundServiceConnection.
            service?.registerCallback((this as BoundServiceConnection).listener)
            service
        } catch (err: DeadObjectException) {
            CrashHandler.INSTANCE.handleFatal(err)
            // The previous boundService is kept after reporting the error.
            boundService
        }
    }

    private val executor: ExecutorService by lazy(ExecutorFactory::fixed)
    private val job = AsyncUtils.createSingleThreadDispatcher() as ExecutorCoroutineDispatcher
    private val clearAction: () -> Unit = { boundService = null }

    override fun onServiceConnected(name: ComponentName, binder: IBinder) {
        reconnecting = false
        // From Q callbacks arrive on executor, so attaching inline stays off the main thread;
        // older versions deliver on the main thread, so attaching moves to a coroutine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            attachBinder(binder)
        } else {
            GlobalScope.launch { attachBinder(binder) }.start()
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        boundService = null
    }

    override fun onBindingDied(name: ComponentName) {
        boundService = null
    }

    fun bindToService(): Boolean {
        val intent = Intent().setComponent(ComponentName(context.applicationContext, serviceClass))
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // This executor overload exists only from Q.
            context.bindService(intent, Context.BIND_AUTO_CREATE or Context.BIND_IMPORTANT, executor, this)
        } else {
            context.bindService(intent, this, Context.BIND_AUTO_CREATE or Context.BIND_IMPORTANT)
        }
    }
}
