package com.raltatia

/** The NR channel range (ARFCN, inclusive) the config asks about; 0..0 means any. */
class NrArfcnRange(@JvmField val minArfcn: Long, @JvmField val maxArfcn: Long)
