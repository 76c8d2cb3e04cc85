package com.raltatia

import android.telephony.ServiceState
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The last ServiceState seen for one subscription ([key]), and the listeners told of its cell
 * changes. Its callbacks run on [executor]; [stopRequested] is set once when it is torn down.
 */
class ServiceStateHolder(@JvmField val key: Int, @JvmField val executor: Executor) {
    @JvmField val lock = Any()
    @JvmField val stopRequested = AtomicBoolean(false)
    @JvmField @Volatile var serviceState: ServiceState? = null
    @JvmField val cellInfoListeners: MutableList<TelephonyEvents.Listener> = ArrayList()
}
