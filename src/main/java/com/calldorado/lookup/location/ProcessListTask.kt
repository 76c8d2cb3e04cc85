package com.calldorado.lookup.location

class ProcessListTask(private val owner: LocationSource, private val items: List<Any>) {
    suspend fun run() {
        // The list is passed as given; an empty list still reaches sendBatch.
        owner.sendBatch(items)
    }
}
