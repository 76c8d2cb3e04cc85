package com.calldorado.lookup.dispatch2

/**
 * No members; subclasses live in several packages.
 */
abstract class BaseOptions
