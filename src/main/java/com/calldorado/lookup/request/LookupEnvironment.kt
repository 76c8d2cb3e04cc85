package com.calldorado.lookup.request

/** Marks the environment a request handler runs in (the scheduler). */
interface LookupEnvironment
