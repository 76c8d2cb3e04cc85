package com.calldorado.lookup.network

import com.calldorado.lookup.cache6.BaseEvent
import com.calldorado.lookup.cache6.ErrorEvent
import com.calldorado.lookup.cache6.errorState
import com.calldorado.lookup.dao.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Внутренний загрузчик пачек.
 *
 * Пока корутина активна, получает очередную пачку через
 * [LookupRepository.fetchBatch], проверяет исполнителя через
 * [LookupRepository.isStale] и отправляет пачку через
 * [LookupRepository.submitBatch]. Результаты складываются в `collected`.
 *
 * Цикл завершается:
 * - на пустой пачке;
 * - если проверка не прошла (в `collected` добавляется ошибка);
 * - когда число [ErrorEvent] в `collected` достигает `limit`.
 */
internal class BatchLoader(
    private val repo: LookupRepository,
    private val delay: Long,
    private val batchSize: Int,
    private val filters: List<Any>,
    private val options: ApiClient,
    private val startTime: Long,
    private val endTime: Long,
    private val collected: MutableList<BaseEvent>,
    private val retry: Boolean,
    private val transform: (List<*>) -> Set<*>,
    private val limit: Int
) {
    suspend fun load(scope: CoroutineScope) {
        // Cancellation is checked only here, between batches, so a batch already fetched is still
        // submitted.
        while (scope.isActive) {
            val batch = repo.fetchBatch(delay, batchSize, true, filters, options)
            // An empty batch ends loading without adding anything to collected.
            if (batch.isEmpty()) break

            val executor = repo.dispatchers()

            // When isStale returns false, an error event is added and no further batch is fetched.
            if (!repo.isStale(executor, startTime, endTime)) {
                collected.add(errorState(IllegalStateException()))
                break
            }

            val resultEvent = repo.submitBatch(
                executor, batch, options, retry,
                transform
            )

            collected.add(resultEvent)

            // Counts every ErrorEvent in collected, including ones present before load started.
            // With limit 0 the loop stops after the first submitted batch.
            val errorCount = collected.filterIsInstance<ErrorEvent>().size
            if (errorCount >= limit) {
                break
            }
        }
    }
}
