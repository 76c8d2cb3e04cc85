/*
 * Wraps an ApiClient in an EntryRepository and returns what its loadPrefs call yields.
 */
package com.calldorado.lookup.crypto

import com.calldorado.lookup.api.client.ApiClient
import com.calldorado.lookup.poster.prefs.SharedPrefsStore

class ProbeRunner {
    suspend fun run(apiClient: ApiClient): EntryRepository? {
        val sharedPrefsStore: SharedPrefsStore = EntryRepository(apiClient)
        val loadPrefs = sharedPrefsStore.loadPrefs()

        // The as? cast turns any result that is not an EntryRepository into null.
        return loadPrefs as? EntryRepository
    }
}
