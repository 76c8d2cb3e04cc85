/*
 * A FetchOutcome consumer with an empty body, so each outcome is dropped.
 */
package com.calldorado.lookup.config3

import com.calldorado.lookup.result.FetchOutcome

val ResultDiscarder: (FetchOutcome) -> Unit = {}
