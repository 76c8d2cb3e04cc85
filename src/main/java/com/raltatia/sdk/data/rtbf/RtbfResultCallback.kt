/*
 * Single-method callback taking a boolean result, so callers can pass a lambda.
 */
package com.raltatia.sdk.data.rtbf

fun interface RtbfResultCallback {
    fun onResult(result: Boolean)
}
