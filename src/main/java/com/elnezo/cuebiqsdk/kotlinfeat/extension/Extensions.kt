/*
 * Converts milliseconds to whole seconds and text to single-line Base64.
 */
package com.elnezo.cuebiqsdk.kotlinfeat.extension

import android.util.Base64

/**
 * Integer division truncates: 1999 ms gives 1.
 */
fun Int.millisToSeconds(): Long = this / 1000L

fun String.toBase64(): String = Base64.encodeToString(toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
