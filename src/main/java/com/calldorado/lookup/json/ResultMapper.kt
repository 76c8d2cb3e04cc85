/*
 * Function object that turns a LookupQuery into a JSON object through LookupJson.toJsonObject.
 */
package com.calldorado.lookup.json

import com.calldorado.lookup.cache.LookupJson
import com.calldorado.lookup.dispatch2.query.model.LookupQuery

internal object ResultMapper : (LookupQuery) -> Any? {
    override fun invoke(q: LookupQuery): Any? = LookupJson.toJsonObject(q)
}
