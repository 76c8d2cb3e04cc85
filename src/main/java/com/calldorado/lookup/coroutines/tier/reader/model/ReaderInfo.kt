package com.calldorado.lookup.coroutines.tier.reader.model

/** Reader state stored in the reader columns of a report. */
data class ReaderInfo(
    @JvmField val accepted: Boolean,
    @JvmField val extra: Int,
    @JvmField val message: String?,
    @JvmField val code: Long
)
