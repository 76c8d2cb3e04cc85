package com.calldorado.lookup.cache

/** A CacheRecord whose row columns give its timeout, label, start, end and Tier. */
abstract class TimedCacheRecord(
    override val timeoutMillis: Long,
    override val label: String,
    override val startTime: Long,
    override val endTime: Long,
    override val detail: Tier
) : CacheRecord()
