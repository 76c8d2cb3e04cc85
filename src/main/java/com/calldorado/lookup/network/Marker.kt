package com.calldorado.lookup.network

/** Marks values a settled success may carry. */
interface Marker
