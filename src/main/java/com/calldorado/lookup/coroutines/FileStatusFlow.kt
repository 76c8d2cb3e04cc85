package com.calldorado.lookup.coroutines

import com.calldorado.lookup.cache.Starting
import com.calldorado.lookup.flow.BackgroundState
import com.calldorado.lookup.flow.FlowBase
import com.calldorado.lookup.flow.ForegroundState
import kotlinx.coroutines.flow.FlowCollector

// Maps each flow state to a record and emits it to the wrapped collector
class FileStatusFlow(private val upstream: FlowCollector<Any?>, private val storage: UsageTracker) : FlowCollector<Any?> {

   override suspend fun emit(value: Any?) {

      // A non-FlowBase value makes the cast throw, and each FlowBase subtype needs a branch.
      val type = when (value as FlowBase) {
         BackgroundState -> "file_path"
         ForegroundState -> "finished_making"
      }

      // One new record is created per value, before it is passed downstream.
      val file = storage.createRecord(type, Starting)
      upstream.emit(file)
   }
}
