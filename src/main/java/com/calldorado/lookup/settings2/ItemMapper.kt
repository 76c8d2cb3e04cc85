/*
 * Function object that turns a LookupQuery into a map by delegating to LookupJson.toJsonObject.
 */
package com.calldorado.lookup.settings2

import com.calldorado.lookup.cache.LookupJson
import com.calldorado.lookup.dispatch2.query.model.LookupQuery

internal object ItemMapper : (LookupQuery) -> Map<String, Any> {
    override fun invoke(p1: LookupQuery): Map<String, Any> =
        LookupJson.toJsonObject(p1)
}
