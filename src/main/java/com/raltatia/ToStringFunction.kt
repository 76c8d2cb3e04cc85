/*
 * Casts its argument to String; null or any other type throws.
 */
package com.raltatia

object ToStringFunction : (Any?) -> String {
    override fun invoke(p1: Any?): String {
        return p1 as String
    }
}
