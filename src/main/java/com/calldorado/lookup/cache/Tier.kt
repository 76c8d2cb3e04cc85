/*
 * Abstract tier carrying an integer level exposed as a plain Java field.
 */
package com.calldorado.lookup.cache

abstract class Tier(@JvmField val level: Int)
