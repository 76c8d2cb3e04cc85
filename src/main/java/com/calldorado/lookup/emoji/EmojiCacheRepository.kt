package com.calldorado.lookup.emoji

import com.calldorado.lookup.cache.Endpoint
import com.calldorado.lookup.db.EmojiDataSource
import com.calldorado.lookup.sync.api.remote.RemoteFetcher

/**
 * Reads the records a flow step needs from [session]; with no session there is nothing to read.
 */
class EmojiCacheRepository(val session: RemoteFetcher?) : EmojiDataSource {
    @Volatile
    var flag = false

    fun updateFlag(value: Boolean) {
        flag = value
    }

    /**
     * The endpoint stored under [key] in the encrypted store. Its entries are named by hidden keys
     * whose table is not shipped, so this takes the missing-value path.
     */
    suspend fun decryptInfo(key: String?): Endpoint? = null
}
