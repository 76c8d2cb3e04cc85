package com.calldorado.lookup.config3

import java.util.Locale
import java.util.zip.ZipEntry

// Builds the noise alphabet from the first letters of two class names
val CharRangeProvider: () -> CharRange = {
    val first = ArrayIndexOutOfBoundsException::class.java.simpleName.lowercase(Locale.ROOT).first()
    val last = ZipEntry::class.java.simpleName.lowercase(Locale.ROOT).first()
    CharRange(first, last)
}
