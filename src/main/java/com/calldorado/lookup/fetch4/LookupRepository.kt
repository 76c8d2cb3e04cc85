/*
 * Fetches lookup status and submits requests through a RemoteFetcher, returning each result as a
 * Success or Failure Result2. fetchIfAvailable calls lookupApi directly and parses its JSON body
 * into a ConfigSnapshot. fetchStatus, fetchUpdates and sendRequest pass a request to store.submit
 * inside TimeoutRunner.runWithTimeout, and their FetchOutcome is converted with toFetchResult.
 * lookupByRequest and refreshLookup reuse sendRequest and read its value as a number.
 */
package com.calldorado.lookup.fetch4

import com.calldorado.lookup.dao2.adinfo.AdInfoRepository
import com.calldorado.lookup.app.task.timeout.TimeoutBlock
import com.calldorado.lookup.app.task.timeout.TimeoutRunner
import com.calldorado.lookup.cache.LookupException
import com.calldorado.lookup.dao.client.ApiClient
import com.calldorado.lookup.dispatch2.BaseRequest
import com.calldorado.lookup.dispatch.lookup.query.LookupQuery
import com.calldorado.lookup.network.NoOpLookupService
import com.calldorado.lookup.network.api.LookupApi
import com.calldorado.lookup.config.ConfigEntry
import com.calldorado.lookup.config.snapshot.ConfigSnapshot
import com.calldorado.lookup.outcome.error.result.Failure
import com.calldorado.lookup.outcome.error.result.Result2
import com.calldorado.lookup.outcome.error.result.Success
import com.calldorado.lookup.options.RequestOptions
import com.calldorado.lookup.result.FetchOutcome
import com.calldorado.lookup.outcome.toFetchResult
import com.calldorado.lookup.poster.status.source.LookupDataSource
import com.calldorado.lookup.request.envelope.RequestEnvelope
import com.calldorado.lookup.config3.DelayRequest
import com.calldorado.lookup.config3.RetryRequest
import com.calldorado.lookup.response.toResult
import com.calldorado.lookup.sync.api.remote.RemoteFetcher
import com.calldorado.lookup.cache4.StringInterner
import com.calldorado.lookup.timing.TimeFormatter
import com.google.gson.JsonParser

class LookupRepository(
    val lookupApi: LookupApi,
    val store: RemoteFetcher
) : LookupDataSource {

    /**
     * Passed to StringInterner.intern for each JSON key lookup in fetchIfAvailable.
     */
    val jsonCodec = ApiClient()

    override suspend fun fetchIfAvailable(): Result2 {
        // A NoOpLookupService returns Failure at once, and no status call is made.
        if (lookupApi is NoOpLookupService) {
            return Failure(LookupException())
        }

        return when (val r = lookupApi.getStatus().toResult()) {
            is Success -> {
                // A null status body gives Success(null), not Failure. Malformed JSON or a missing
                // key throws here instead of becoming a Failure.
                val st = (r.value as String?)?.let { status ->
                    val obj = JsonParser.parseString(status).asJsonObject
                    // items becomes a list of ints taken from the JSON array.
                    val items = obj[StringInterner.intern("phone_in", jsonCodec)].asJsonArray.map { it.asInt }
                    val count = obj[StringInterner.intern("coroutine", jsonCodec)].asInt
                    val from = obj[StringInterner.intern("collapsed", jsonCodec)].asLong
                    // The same clock value sets both until and label, so they always describe the
                    // same instant.
                    val now = System.currentTimeMillis()

                    // The id is fixed at 5635, the same value fetchStatus passes to DelayRequest.
                    ConfigSnapshot(
                        id = 5635L,
                        count = count,
                        items = items,
                        from = from,
                        until = now,
                        label = TimeFormatter.format(now)
                    )
                }
                Success(st)
            }

            is Failure -> Failure(r.error)
        }
    }

    suspend fun fetchStatus(): Result2 {
        val request = DelayRequest(ConfigSnapshot.DEFAULT, 5635L)
        // runWithTimeout limits the submission, and toFetchResult maps whatever outcome it
        // returns, a timeout included.
        val outcome: FetchOutcome = TimeoutRunner.runWithTimeout(
            67793L,
            TimeoutBlock(request, { delay -> store.submit(delay) }, null)
        )
        return outcome.toFetchResult()
    }

    suspend fun fetchUpdates(): Result2 {
        // This follows the fetchStatus pattern, but with a RetryRequest on ConfigEntry.DEFAULT and
        // Int.MAX_VALUE as its second argument.
        val request = RetryRequest(ConfigEntry.DEFAULT, Int.MAX_VALUE)
        val outcome: FetchOutcome = TimeoutRunner.runWithTimeout(
            73017L,
            TimeoutBlock(request, { retry -> store.submit(retry) }, null)
        )
        return outcome.toFetchResult()
    }

    suspend fun lookupByRequest(entry: ConfigEntry): Result2 {
        return when (val r = sendRequest(entry).toFetchResult()) {
            is Success -> {
                (r.value as Number).toLong()
                // The cast above throws ClassCastException if the value is not a Number. On
                // success the caller's entry is returned unchanged.
                Success(entry)
            }

            is Failure -> Failure(r.error)
        }
    }

    suspend fun refreshLookup(snapshot: ConfigSnapshot): Result2 {
        return when (val r = sendRequest(snapshot).toFetchResult()) {
            is Success -> {
                // Example: a snapshot with id 5635 and a returned value of 42 gives a copy with id
                // 42 and all other fields kept. A returned 5635 gives back the same instance.
                val newId = (r.value as Number).toLong()
                // Rebuild the snapshot only when the stored id differs
                val updated = if (newId != snapshot.id) {
                    ConfigSnapshot(
                        newId,
                        snapshot.count,
                        snapshot.items,
                        snapshot.from,
                        snapshot.until,
                        snapshot.label
                    )
                } else {
                    snapshot
                }
                Success(updated)
            }

            is Failure -> Failure(r.error)
        }
    }

    suspend fun fetchName(): Result2 {
        // Neither the network nor the store is used here. A null tableName gives a Failure with
        // IllegalArgumentException, and name is passed through as it is.
        val info = AdInfoRepository.fetchWithFallback().key
        val name = info.name
        val table = info.tableName

        if (table == null) {
            val ex: Throwable = IllegalArgumentException()
            return Failure(ex)
        }

        return Success(LookupQuery(name, table))
    }

    suspend fun sendRequest(request: BaseRequest): FetchOutcome {
        val envelope = RequestEnvelope(request, RequestOptions.DEFAULT)

        // The raw FetchOutcome is returned without conversion, and callers map it with
        // toFetchResult.
        return TimeoutRunner.runWithTimeout(
            64408L,
            TimeoutBlock(envelope, { wrapped -> store.submit(wrapped) }, null)
        )
    }

}
