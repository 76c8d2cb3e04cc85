/*
 * A FetchOutcome consumer with an empty body, so every outcome is ignored.
 */
package com.calldorado.lookup.config3

import com.calldorado.lookup.result.FetchOutcome

val DiscardingConsumer: (FetchOutcome) -> Unit = {}
