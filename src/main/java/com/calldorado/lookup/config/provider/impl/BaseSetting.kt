/*
 * Empty abstract base type with no members.
 */
package com.calldorado.lookup.config.provider.impl

abstract class BaseSetting
