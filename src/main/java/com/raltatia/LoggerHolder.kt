package com.raltatia

/** Gives data sources the SDK's error log. */
class LoggerHolder(@JvmField val logger: Logger)
