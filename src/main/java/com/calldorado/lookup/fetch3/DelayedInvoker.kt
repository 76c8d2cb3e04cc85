/*
 * Turns a two-argument suspend block into a one-argument callback by fixing timeoutMillis as its
 * second argument.
 */
package com.calldorado.lookup.fetch3

fun DelayedInvoker(block : suspend (kotlin.Any? , kotlin.Long) -> kotlin.Any? , timeoutMillis : kotlin.Long) : suspend (kotlin.Any?) -> Unit = {block(it, timeoutMillis)}
