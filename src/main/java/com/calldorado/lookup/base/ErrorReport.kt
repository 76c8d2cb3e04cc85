package com.calldorado.lookup.base

/** One error handed to the crash handler's sink: its cause and whether it was fatal. */
data class ErrorReport(@JvmField val cause: Throwable, @JvmField val fatal: Boolean, @JvmField val fatal2: Boolean)
