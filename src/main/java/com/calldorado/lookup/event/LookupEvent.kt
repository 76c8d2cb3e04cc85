package com.calldorado.lookup.event

/** Marks what the scheduler hands to the current request handler's process. */
interface LookupEvent
