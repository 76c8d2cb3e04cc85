package com.calldorado.lookup.error

/** Marks the request and setting families the session handles. */
interface LookupSettings
