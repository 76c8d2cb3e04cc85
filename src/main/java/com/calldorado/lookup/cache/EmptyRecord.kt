/*
 * Abstract subtype of SearchResult that declares no members of its own.
 */
package com.calldorado.lookup.cache

import com.calldorado.lookup.json.SearchResult

abstract class EmptyRecord : SearchResult()
