/*
 * Declares an abstract class with no members and an empty constructor.
 */
package com.calldorado.lookup.db

abstract class BaseMarker()
