/*
 * Writes stamps through the dao, inserting when the backend marker is Stopped and upserting when
 * Running, and returns the dao's ids.
 */
package com.calldorado.lookup.fetch2

import com.calldorado.lookup.db.BaseMarker
import com.calldorado.lookup.db.Running
import com.calldorado.lookup.db.Stopped

internal fun resolveLookup(
    dao: ReceiveStampDao,
    stamps: List<NativeStamp>,
    backend: BaseMarker
): List<Long> = when (backend) {
    Stopped -> dao.insertStamps(stamps)
    Running -> dao.upsertStamps(stamps)
}
