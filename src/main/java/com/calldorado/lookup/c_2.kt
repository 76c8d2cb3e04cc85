package com.calldorado.lookup

import android.content.Context
import com.calldorado.lookup.settings2.Loader
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Entry point the host app calls: [c] submits a consent type (1 delete, 2 start) with its list of
 * purposes, [a] stops collection. Both run on [Loader] and are awaited by the caller.
 */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
object c_2 {
    @JvmStatic
    fun c(context: Context, type: Int, list: List<Int>): Deferred<SendResult> =
        GlobalScope.async(Dispatchers.IO) {
            Loader.handleDistractedDriving(context.applicationContext, type, list, null, null)
        }

    @JvmStatic
    fun a(context: Context): Deferred<Int> =
        GlobalScope.async(Dispatchers.IO) {
            Loader.stopDistractedDriving(context.applicationContext)
        }
}
