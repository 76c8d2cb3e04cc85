package com.calldorado.lookup.app.task.timeout

import com.calldorado.lookup.db.CombinedListener
import kotlin.coroutines.Continuation

/** A listener and the step that delivers it, run together by [TimeoutRunner]. */
class TimeoutBlock<T : CombinedListener>(
    val listener: T,
    val send: suspend (T) -> Unit,
    continuation: Continuation<*>? = null
)
