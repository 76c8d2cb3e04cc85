/*
 * A ConfigProvider with no runtime checks: its settings are one StubCellSource created with the
 * object, and it always reports being enabled.
 */
package com.calldorado.lookup.config.provider.impl.fixed

import com.calldorado.lookup.cache2.ScanRepository
import com.calldorado.lookup.cell.StubCellSource
import com.calldorado.lookup.config.provider.ConfigProvider

internal class AlwaysEnabledSource : ConfigProvider {
    val store = StubCellSource()

    override fun getSettings(): ScanRepository {
        return store
    }

    /** Always reports `true`. */
    override suspend fun isEnabled(): Boolean {
        return true
    }
}
