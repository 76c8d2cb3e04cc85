/*
 * Defines an abstract, module-internal base whose subclasses are all LookupRequest instances.
 */
package com.calldorado.lookup.poster

import com.calldorado.lookup.core.parcel.request.LookupRequest

internal abstract class BaseCacheKey : LookupRequest()
